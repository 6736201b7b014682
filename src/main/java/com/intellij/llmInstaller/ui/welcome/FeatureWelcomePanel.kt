/*
 * Builds one page of a feature walkthrough: an optional video preview, a title, an HTML
 * description, previous and next buttons and, when no AIAssistantContentExtension is registered, a
 * banner offering to install the plugin. createContent lays out the rows top to bottom and asks
 * WelcomeFeaturesOrderedNavigationService for the neighbours of this page's index, passing the
 * chosen one to the onFeatureSelected callback. The video plays in an embedded browser loaded from
 * a base64 page, and clicking it pauses that copy and opens a dialog with a second browser built
 * from the same bytes. Two private wrappers size their child from the parent's inner width, so the
 * page reflows when its container is resized.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.AIAssistantContentExtension
import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.IconLoader
import com.intellij.ui.InlineBanner
import com.intellij.ui.WebAnimationUtils
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneConfiguration
import com.intellij.ui.components.JBHtmlPaneStyleConfiguration
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.ui.util.width
import com.intellij.util.ui.ExtendableHTMLViewFactory
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.ApiStatus
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Base64
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel

/**
 * index is this feature's position in the ordered navigation and is the key used to look up its
 * previous and next features.
 */
@ApiStatus.Experimental
internal class FeatureWelcomePanel(
  project: Project,
  private val featureDescriptor: WelcomeFeatureDescriptor,
  private val index: Int,
) : BaseWelcomePanel(project) {
  override fun createContent(): JComponent {
    return panel {
      // EmptySpacingConfiguration removes the default gaps, so only the explicit customize gaps
      // below set the spacing.
      customizeSpacingConfiguration(EmptySpacingConfiguration()) {
        // The video row exists only when the descriptor carries preview bytes, and ScalableWrapper
        // keeps it at 16:9: a 400-pixel-wide parent gives a 225-pixel-high video.
        featureDescriptor.webmPreviewData?.let { webmPreviewData ->
          val videoBrowser: JComponent = createAnimation(webmPreviewData)
          row {
            cell(ScalableWrapper(
              component = videoBrowser,
              proportion = 16.0 / 9.0,
              minSize = JBDimension(50, 10),
            )).align(AlignX.FILL)
          }
        }
        title(featureDescriptor.title)
        // A null from getAsHtml leaves out the whole description row.
        featureDescriptor.description.getAsHtml()?.let { htmlText ->
          row {
            cell(EditorPaneWrapper(component = createDescription(), htmlText = htmlText)).align(AlignX.FILL)
          }
        }
        row {
          val navigationService: WelcomeFeaturesOrderedNavigationService = WelcomeFeaturesOrderedNavigationService.getInstance(project)
          // The destructured index is the neighbour's position and shadows the constructor's
          // index, so the callback receives the page being moved to. The button is absent when no
          // previous feature exists.
          navigationService.getPreviousFeature(index)?.let { (descriptor, index) ->
            button(LLMInstallerBundle.message("welcome.previous.feature.button")) {
              onFeatureSelected?.onFeatureSelected(
                featureDescriptor = descriptor,
                index = index,
                panelClass = this@FeatureWelcomePanel::class.java,
                navigationType = NavigationType.PREVIOUS,
              )
            }.customize(UnscaledGaps(right = 6))
          }
          // The next button's label includes the next feature's title.
          navigationService.getNextFeature(index)?.let { (descriptor, index) ->
            button(LLMInstallerBundle.message("welcome.next.feature.button", descriptor.title)) {
              onFeatureSelected?.onFeatureSelected(
                featureDescriptor = descriptor,
                index = index,
                panelClass = this@FeatureWelcomePanel::class.java,
                navigationType = NavigationType.NEXT,
              )
            }
          }
        }.customize(UnscaledGapsY(top = 24))
        // The plugin counts as installed as soon as at least one extension is registered.
        val isPluginInstalled = AIAssistantContentExtension.EP_NAME.extensionList.firstOrNull() != null
        if (!isPluginInstalled) {
          row {
            cell(InlineBanner(LLMInstallerBundle.message("welcome.install.plugin.banner.message"))
                   .setIcon(null)
                   .addAction(
                     LLMInstallerBundle.message("welcome.install.plugin.banner.action")
                   ) {
                     // The action reads onInstallPlugin at click time, so it runs whatever handler
                     // is current then.
                     onInstallPlugin.get()?.run()
                   }
                   .apply {
                     // With no close button, the banner can only be hidden by onInstallPlugin
                     // becoming null, through the visibleIf binding below.
                     showCloseButton(false)
                   })
              .align(AlignX.FILL)
              .customize(UnscaledGaps(left = 12, right = 12))
              .visibleIf(ComponentPredicate.fromObservableProperty(onInstallPlugin.transform { it != null }))
          }.customize(UnscaledGapsY(top = 36))
        }
      }
    }.apply {
      border = JBUI.Borders.empty(20, 20, 22, 20)
    }
  }

  override fun getDefaultComponent(): JComponent? {
    return null
  }

  /**
   * pre-wrap and overflow-wrap let long code and links break anywhere, so the pane follows the
   * container's width instead of its longest token.
   */
  private fun createDescription(): JBHtmlPane {
    val styleConfiguration = JBHtmlPaneStyleConfiguration()
    val paneConfiguration = JBHtmlPaneConfiguration {
      customStyleSheet("pre {white-space: pre-wrap;} code, pre, a {overflow-wrap: anywhere;}")
      extensions(ExtendableHTMLViewFactory.Extensions.icons(::llmInstallerIconsProvider))
    }
    return JBHtmlPane(styleConfiguration, paneConfiguration).apply {
      // A non-opaque pane lets the panel's background show through.
      isOpaque = false
    }
  }

  /**
   * Icon keys in the HTML resolve only when they start with LLMIcons' fully qualified class name
   * and load through that class; any other key yields null.
   */
  private fun llmInstallerIconsProvider(key: String): Icon? {
    val iconClass = LLMIcons::class.java
    val className = iconClass.name

    return if (key.startsWith(className)) {
      IconLoader.findIcon(key, iconClass)
    }
    else {
      null
    }
  }

  private fun createAnimation(videoBytes: ByteArray): JComponent {
    val browser: JBCefBrowser = createBrowser(videoBytes)
    browser.browserComponent?.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Pauses the inline video through the pauseVideo() function in its page before the
        // enlarged copy opens.
        browser.cefBrowser.executeJavaScript("pauseVideo()", browser.cefBrowser.url, 0)
        val playVideo = {
          browser.cefBrowser.executeJavaScript("playVideo()", browser.cefBrowser.url, 0)
        }
        // 800x450 is itself 16:9 and is the smallest size of the video in the dialog.
        val size = JBDimension(800, 450)
        // The dialog gets its own browser loaded from the same bytes, so the inline preview keeps
        // its place while paused; the dialog disposes it when it closes.
        val videoBrowser: JBCefBrowser = createBrowser(videoBytes)
        val video: JComponent = videoBrowser.component
        DialogBuilder()
          .apply {
            centerPanel(
              ScalableWrapper(
                component = video,
                proportion = 16.0 / 9.0,
                minSize = size,
              )
            )
          }.apply {
            // OK and cancel both resume the inline video before closing, so it plays again however
            // the dialog is dismissed.
            setOkOperation {
              playVideo()
              dialogWrapper.close(DialogWrapper.OK_EXIT_CODE)
            }
            setCancelOperation {
              playVideo()
              dialogWrapper.close(DialogWrapper.OK_EXIT_CODE)
            }
            // Leaves a single Close button in the dialog.
            removeAllActions()
            addCloseButton()
            Disposer.register(dialogWrapper.disposable, videoBrowser)
            show()
          }
      }
    })
    return browser.component
  }

  /**
   * The bytes are base64-encoded into a generated HTML page that uses the panel's background.
   * Mouse-wheel events are turned off for this browser.
   */
  private fun createBrowser(videoBytes: ByteArray): JBCefBrowser {
    val videoBase64 = Base64.getEncoder().encodeToString(videoBytes)
    val pageHtml = WebAnimationUtils.createVideoHtmlPage(videoBase64, background)
    val browser = JBCefBrowser.createBuilder().setMouseWheelEventEnable(false).build()
    browser.loadHTML(pageHtml)
    return browser
  }

  /**
   * Sets the HTML once at creation, and again in updateUI so the pane re-renders it after a
   * look-and-feel change.
   */
  private class EditorPaneWrapper(private val component: JEditorPane, private val htmlText: String) : JPanel(BorderLayout()) {
    init {
      component.text = htmlText
      add(component, BorderLayout.CENTER)
    }

    override fun updateUI() {
      super.updateUI()
      if (htmlText != null) {
        component.text = htmlText
      }
    }

    /**
     * Setting the pane to the parent's inner width with a very large height makes the HTML lay out
     * at that width, so preferredSize then gives the wrapped height. A 300-wide parent with
     * 10-pixel side insets lays it out at 280. Reporting the minimum width keeps the wrapper from
     * forcing the row wider.
     */
    override fun getPreferredSize(): Dimension {
      return parent?.let {
        val width = parent.width - parent.insets.width
        component.size = Dimension(width, Short.MAX_VALUE.toInt())
        val preferredSize = component.preferredSize
        Dimension(minimumSize.width, preferredSize.height)
      } ?: minimumSize
    }

    override fun getMinimumSize(): Dimension = JBDimension(50, 10)
  }

  /**
   * Wraps the given component and scales proportionally to its parent.
   */
  private class ScalableWrapper(
    component: JComponent,
    private val proportion: Double,
    val minSize: JBDimension,
  ) : JPanel(BorderLayout()) {
    init {
      add(component, BorderLayout.CENTER)
    }

    /**
     * Height is the inner width divided by proportion, so a 360-wide parent at 16:9 gives 202.5,
     * truncated to 202. Width stays at minSize so only the height follows the parent, and with no
     * parent the minimum size is used.
     */
    override fun getPreferredSize(): Dimension {
      return parent?.let {
        val width = parent.width - parent.insets.width
        val height = width / proportion
        Dimension(minimumSize.width, height.toInt())
      } ?: minimumSize
    }

    override fun getMinimumSize(): Dimension = minSize
  }
}
