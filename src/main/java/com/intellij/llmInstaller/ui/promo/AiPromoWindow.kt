/*
 * Shows a non-modal promo dialog in which up to three AI options (local, cloud, enterprise) sit in
 * an animated chooser, each pairing a slide carousel with a panel that expands when selected.
 * showAIPromotionWindow loads the gradient images and promo content on the IO dispatcher, logs and
 * gives up on any failure, then builds and shows the window on the EDT. All animations run in a
 * child coroutine scope that is cancelled when the dialog's disposable is disposed. Showing is
 * guarded: if the platform would have to shrink the window to fit the screen, the window is
 * disposed instead. Only a real showing stores a persistent flag and reports to the window's
 * single statistics sink.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.codeInsight.inline.completion.options.InlineCompletionConfigurable
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.laf.LafManagerImpl
import com.intellij.ide.util.PropertiesComponent
import com.intellij.llmInstaller.AiAutoEnableManager
import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.getScope
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButtonUI
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import com.intellij.util.ui.UIUtil
import java.awt.Rectangle
import java.net.URL
import javax.imageio.ImageIO
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UseDPIAwareInsets", "UseJBColor")
internal class AiPromoWindow(
  val project: Project,
  val gradientImages: GradientImages,
  val content: AiPromoContent
) : DialogWrapper(project) {
  /**
   * A child of the project-level holder scope; carousels and chooser animations launched in it
   * stop when it is cancelled on dispose at 62.
   */
  private val scope: CoroutineScope =
    project.service<AiPromoScopeHolder>()
      .scope
      .childScope("AI Promo Window Animations")
  /**
   * One sink per window, shared by the slide listeners, section callbacks, buttons and the dispose
   * callback, so every event of one showing goes to the same place.
   */
  val statisticsSink: AiPromoWindowStatisticsSink = AiPromoWindowStatisticsSink()
  /**
   * Set to true on dispose whatever the exit code, including when the window is dropped for not
   * fitting the screen.
   */
  var closed: Boolean = false

  init {
    // Non-modal, so show() does not block the caller until the window closes.
    isModal = false
    Disposer.register(disposable) {
      scope.cancel()
    }
    Disposer.register(disposable) {
      // Only a cancel exit counts as a plain close; the cloud enable flow closes with OK_EXIT_CODE
      // at 233 and is not reported here.
      if (exitCode == CANCEL_EXIT_CODE)
        statisticsSink.windowClosed()
      closed = true
    }
    // Must run after the properties above are initialised, because init() builds the center panel,
    // which reads scope, content, gradientImages and statisticsSink.
    init()
    title = LLMInstallerBundle.message("ai.promo.window.title")
    isResizable = false
  }

  override fun createSouthPanel(): JComponent? {
    // Removes the standard button row; the window is closed from its title bar or by the cloud
    // enable flow.
    return null // no buttons
  }

  /**
   * True only while show() is running, so fitToScreen throws only for the first placement and
   * later calls just fit as usual.
   */
  private var trackWindowNotFit = false

  /**
   * For example, if a 900x700 window is placed on a screen 650 pixels high, super shrinks the
   * height, the old height 700 is larger, and the exception unwinds out of super.show() to the
   * catch in show().
   */
  override fun fitToScreen(rect: Rectangle) {
    // super.fitToScreen shrinks the rectangle when the window doesn't fit the screen
    if (!trackWindowNotFit) {
      super.fitToScreen(rect)
      return
    }

    // A copy is needed because super.fitToScreen changes rect in place.
    val oldRect = Rectangle(rect)

    super.fitToScreen(rect)

    if (oldRect.width > rect.width || oldRect.height > rect.height)
      throw ContentDoesntFitOnScreenException
  }

  /**
   * A private singleton, so the catch in show() handles only this signal and lets other runtime
   * exceptions propagate.
   */
  private object ContentDoesntFitOnScreenException : RuntimeException()

  override fun show() {
    try {
      trackWindowNotFit = true

      super.show()
    } catch (e: ContentDoesntFitOnScreenException) {
      thisLogger().warn("AI Promo Window doesn't fit to the screen. We cannot show it. Skipping")
      // Disposing cancels the animation scope and runs the dispose callbacks, so the window is
      // dropped without being shown and without storing the shown flag.
      Disposer.dispose(disposable)
      return
    } finally {
      // Reset even on success or on other exceptions, so later fitting of the open window never
      // throws.
      trackWindowNotFit = false
    }

    /**
     * Reached only when super.show() returned without the fit exception, so the application-level
     * property marks a real showing, not an attempt.
     */
    PropertiesComponent.getInstance().setValue(AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN, true)
    statisticsSink.windowShown()
  }

  override fun createCenterPanel(): JComponent? {
    val labelFont = JBFont.create((LafManager.getInstance() as LafManagerImpl).defaultFont, true)

    // Options are added in order local (optional), cloud, enterprise. The default index follows
    // that order: with no local content cloud is index 0; with local content cloud is index 1.
    // Either way cloud starts selected.
    return AnimatedOptionChooser(scope, disposable).let {
      // the local option is shown only when there is local content
      if (content.local.isEmpty()) {
        it
      } else {
        // Each option takes a carousel, a callback run when the section is selected, and a builder
        // that receives the isSelected property.
        it.withOption(
          SlideCarousel(content.local, scope, gradientImages.description, labelFont.asBold(),
                        onSlideShown = AiPromoWindowLocalSlideShownListener(statisticsSink)),
          { statisticsSink.sectionSelected(AiPromoWindowStatistics.Section.Local) }
        ) { isSelected ->
          deselectedBackground = DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground())
          // Feature rows use a font one point smaller than the label font.
          rowFont = labelFont.lessOn(1f)
          // The panel's rows are wrapped in an animation that calls animateDeselection with the
          // progress fraction as the option is deselected.
          animate(
            OptionPanel(
              isSelected,
              gradientImages.local,
              panel {
                row {
                  // The title has no visibleIf, so a deselected option collapses to its title row
                  // while the status and feature rows are hidden.
                  label(LLMInstallerBundle.message("ai.promo.window.local.title")).component.font = labelFont.h2().asBold()

                  label(LLMInstallerBundle.message("ai.promo.window.local.status"))
                    .apply {
                      // The status label and its icon fade with the selection through
                      // fadeForeground and fadeIcon.
                      component.foreground = JBUI.CurrentTheme.RunWidget.RUNNING_BACKGROUND
                      component.icon = AllIcons.General.GreenCheckmark
                      component.font = labelFont
                    }
                    .align(AlignX.RIGHT)
                    .fadeForeground()
                    .fadeIcon()
                    .visibleIf(isSelected)
                }

                rowWithIconAndText(LLMIcons.Promo.AiLocalCompletion, LLMInstallerBundle.message("ai.promo.window.local.completion.label"))
                  .visibleIf(isSelected)
                rowWithIconAndText(LLMIcons.Promo.AiLocalDisconnected, LLMInstallerBundle.message("ai.promo.window.local.disconnected.label"))
                  .visibleIf(isSelected)
                rowWithIconAndText(LLMIcons.Promo.AiLocalLicensed, LLMInstallerBundle.message("ai.promo.window.local.licensed.label"))
                  .visibleIf(isSelected)
                rowWithIconAndText(LLMIcons.Promo.AiLocalPrivacy, LLMInstallerBundle.message("ai.promo.window.privacy.label"))
                  .visibleIf(isSelected)
              },
              panel {
                row {
                  // Opens the inline completion settings page; the promo window stays open.
                  button(LLMInstallerBundle.message("ai.promo.window.local.configure.button")) {
                    statisticsSink.buttonClicked(AiPromoWindowStatistics.SectionButtonType.LocalConfigure)
                    ShowSettingsUtil.getInstance()
                      .showSettingsDialog(project, InlineCompletionConfigurable::class.java)
                  }
                    .apply {
                      // Client properties set the button's background and border to the same
                      // colour as the deselected background used for the option.
                      component.putClientProperty("JButton.backgroundColor", DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground()))
                      component.putClientProperty("JButton.borderColor", JBUI.CurrentTheme.Button.buttonOutlineColorStart(false))
                      component.font = labelFont
                    }
                    .fadeButton()
                    .focusedWhenSelected()
                }.visibleIf(isSelected)
              },
              JBColor(ColorUtil.fromHex("#57965C"), ColorUtil.fromHex("#57965C"))
            )
          ) { component, fraction -> component.animateDeselection(fraction) }
        }
      }
    }.withOption(
      SlideCarousel(content.cloud, scope, gradientImages.description, labelFont.asBold(),
                    onSlideShown = AiPromoWindowCloudSlideShownListener(statisticsSink)),
      { statisticsSink.sectionSelected(AiPromoWindowStatistics.Section.Cloud) }
    ) { isSelected ->
      deselectedBackground = DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground())
      rowFont = labelFont.lessOn(1f)
      animate(
        OptionPanel(
          isSelected,
          gradientImages.cloud,
          panel {
            row {
              label(LLMInstallerBundle.message("ai.promo.window.cloud.title")).component.font = labelFont.h2().asBold()

              label(LLMInstallerBundle.message("ai.promo.window.cloud.status"))
                .apply {
                  component.foreground = JBUI.CurrentTheme.Advertiser.foreground()
                  component.font = labelFont
                }
                .fadeForeground()
                .align(AlignX.RIGHT)
                .visibleIf(isSelected)
            }

            rowWithIconAndText(LLMIcons.Promo.AiCloudModels, LLMInstallerBundle.message("ai.promo.window.cloud.models.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiCloudFeatures, LLMInstallerBundle.message("ai.promo.window.cloud.features.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiCloudPrivacy, LLMInstallerBundle.message("ai.promo.window.privacy.label"))
              .visibleIf(isSelected)
          },
          panel {
            row {
              // The terms comment is clickable; its link colour is set as a client property so
              // fadeProperties can fade it along with the text.
              cell(CommentLabel(LLMInstallerBundle.message("ai.promo.window.cloud.terms.comment")))
                .align(AlignX.FILL)
                .apply {
                  component.putClientProperty(CommentLabel.LINK_COLOR, JBUI.CurrentTheme.Link.Foreground.ENABLED)
                  component.setAction {
                    BrowserUtil.browse("https://www.vendor.example/legal/docs/terms/ai-service/")
                  }
                  component.font = labelFont.lessOn(1f)
                }
                .fadeForeground()
                .fadeProperties(CommentLabel.LINK_COLOR)
            }.visibleIf(isSelected)

            row {
              // A separate property for each build of this row. It is set on click and never
              // cleared, so the button stays disabled and the spinner visible for the rest of the
              // window's life, and a second click cannot start another enable run.
              val activationStarted = AtomicBooleanProperty(false)

              button(LLMInstallerBundle.message("ai.promo.window.cloud.enable.button")) {
                statisticsSink.buttonClicked(AiPromoWindowStatistics.SectionButtonType.CloudEnable)
                activationStarted.set(true)
                // When the background enable run finishes, the window closes with OK_EXIT_CODE,
                // which disposes it without reporting a plain close.
                installPluginFromButton(project) {
                  close(OK_EXIT_CODE)
                }
              }
                .apply {
                  // The enable button uses EnableButtonColors and the default button foreground,
                  // unlike the neutral colours of the other two option buttons.
                  component.putClientProperty("JButton.backgroundColor", EnableButtonColors.backgroundColor)
                  component.foreground = JBUI.CurrentTheme.Button.defaultButtonForeground()
                  component.putClientProperty("JButton.borderColor", EnableButtonColors.borderColor)
                  component.font = labelFont
                }
                .fadeButton()
                .focusedWhenSelected()
                .enabledIf(!activationStarted)

              icon(AnimatedIcon.Default.INSTANCE)
                .visibleIf(activationStarted)
            }.visibleIf(isSelected)
          },
          JBColor(ColorUtil.fromHex("#465FF3"), ColorUtil.fromHex("#465FF3"))
        )
      ) { component, fraction -> component.animateDeselection(fraction) }
    }.withOption(
      SlideCarousel(content.enterprise, scope, null, labelFont.asBold(),
                    onSlideShown = AiPromoWindowEnterpriseSlideShownListener(statisticsSink)),
      { statisticsSink.sectionSelected(AiPromoWindowStatistics.Section.Enterprise) }
    ) { isSelected ->
      deselectedBackground = DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground())
      rowFont = labelFont.lessOn(1f)
      animate(
        OptionPanel(
          isSelected,
          gradientImages.cloud,
          panel {
            row {
              // Same title row layout as the other options, with the enterprise title text.
              label(LLMInstallerBundle.message("ai.promo.window.enterprise.title")).component.font = labelFont.h2().asBold()
            }

            rowWithIconAndText(LLMIcons.Promo.AiEnterpriseModels, LLMInstallerBundle.message("ai.promo.window.enterprise.models.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiEnterpriseOrg, LLMInstallerBundle.message("ai.promo.window.enterprise.organization.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiEnterprisePrivacy, LLMInstallerBundle.message("ai.promo.window.enterprise.privacy.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiEnterpriseZdr, LLMInstallerBundle.message("ai.promo.window.enterprise.zdr.label"))
              .visibleIf(isSelected)
            rowWithIconAndText(LLMIcons.Promo.AiEnterpriseLicensed, LLMInstallerBundle.message("ai.promo.window.enterprise.liability.label"))
              .visibleIf(isSelected)
          },
          panel {
            row {
              // Reports the click, then opens the enterprise page in the browser; the window stays
              // open.
              button(LLMInstallerBundle.message("ai.promo.window.enterprise.more.button")) {
                statisticsSink.buttonClicked(AiPromoWindowStatistics.SectionButtonType.EnterpriseLearnMore)
                BrowserUtil.browse("https://www.vendor.example/ai/enterprise/")
              }
                .apply {
                  component.putClientProperty("JButton.backgroundColor", DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground()))
                  component.putClientProperty("JButton.borderColor", JBUI.CurrentTheme.Button.buttonOutlineColorStart(false))
                  component.font = labelFont
                }
                .fadeButton()
                .focusedWhenSelected()
            }.visibleIf(isSelected)
          },
          JBColor(ColorUtil.fromHex("#465FF3"), ColorUtil.fromHex("#465FF3"))
        )
      ) { component, fraction -> component.animateDeselection(fraction) }
    }.selectByDefault(if (content.local.isEmpty()) 0 else 1)
  }
}

/**
 * Key of the application-level flag stored by show() once the window has really appeared.
 */
const val AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN = "ai.promo.window.was.actually.shown"
private const val TOS_URL = "https://www.jetbrains.com/legal/docs/terms/jetbrains-ai-service/"
private const val AI_ENTERPRISE_URL = "https://www.jetbrains.com/ai/enterprise/"

suspend fun showAIPromotionWindow(project: Project) {
  // Image decoding and content reading happen on the IO dispatcher so they do not block the EDT.
  withContext(Dispatchers.IO) {
    // Preload assets OUTSIDE EDT
    val images = runCatching {
      val local = ImageIO.read(getGradientBackgroundLocal())
      val cloud = ImageIO.read(getGradientBackgroundCloud())
      val descriptionOverlay = ImageIO.read(getGradientOverlay())
      GradientImages(local!!, cloud!!, descriptionOverlay!!)
    }.getOrLogException { logger<AiPromoWindow>().error(it) } ?: return@withContext

    val promoContent = runCatching {
      // Content is chosen by whether the current theme is dark, the same test the image getters
      // use.
      readPromoContent(StartupUiUtil.isDarkTheme())
    }.getOrLogException { logger<AiPromoWindow>().error(it) } ?: return@withContext

    withContext(Dispatchers.EDT) {
      // The window is built and shown on the EDT as Swing requires, using the assets prepared
      // above.
      AiPromoWindow(project, images, promoContent).show()
    }
  }
}

/**
 * Launches the background auto-enable flow (starting/moving to the next screen depends on the caller)
 */
internal fun installPluginFromButton(project: Project, onFinish: () -> Unit) {
  // The manager is looked up on the calling thread before the coroutine starts.
  val manager = AiAutoEnableManager.getInstance(project)

  // Runs in the scope from getScope, not in the window's animation scope that is cancelled on
  // dispose at 62.
  getScope(project).launch {
    manager.runAutoEnable(project)
    withContext(Dispatchers.EDT) {
      // Switched to the EDT because onFinish may touch UI, as closing the window does; if
      // runAutoEnable throws, onFinish is not called.
      onFinish()
    }
  }
}

/**
 * The dark or light variant is chosen when the function is called; a missing resource makes
 * error() throw, which the runCatching at 309 catches and logs.
 */
private fun getGradientBackgroundLocal(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundLocal_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundLocal.png")
} ?: error("Cannot load gradientBackgroundLocal from resources")

/**
 * Same lookup as getGradientBackgroundLocal, for the cloud background.
 */
private fun getGradientBackgroundCloud(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundCloud_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundCloud.png")
} ?: error("Cannot load gradientBackgroundCloud from resources")

/**
 * Same lookup for the description overlay, which the local and cloud carousels use; the enterprise
 * carousel gets null.
 */
private fun getGradientOverlay(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientOverlay_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientOverlay.png")
} ?: error("Cannot load gradientOverlay from resources")

internal fun JBFont.h2(): JBFont {
  // A heading size five points larger than the font it is called on, used for each option's title.
  return biggerOn(5f)
}
