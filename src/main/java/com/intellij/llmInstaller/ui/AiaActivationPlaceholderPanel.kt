/*
 * Builds the panel shown in place of the AI assistant before activation: a title, a buttons slot
 * and a list of features, set between top and bottom placeholders that callers fill through the
 * exposed Placeholder properties. The form is built once and kept in one DialogPanel. On a feature
 * click, the form is swapped for a welcome panel. Its back action restores that same DialogPanel,
 * so whatever callers put in the placeholders survives the round trip.
 */
package com.intellij.llmInstaller.ui

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.LLMUrls
import com.intellij.llmInstaller.ui.welcome.AIAssistantWelcomeExtension
import com.intellij.llmInstaller.ui.welcome.AIAssistantWelcomeLogger
import com.intellij.llmInstaller.ui.welcome.BaseWelcomePanel
import com.intellij.llmInstaller.ui.welcome.FeatureWelcomePanel
import com.intellij.llmInstaller.ui.welcome.NavigationType
import com.intellij.llmInstaller.ui.welcome.createShortDiscoverAI
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.VerticalComponentGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.util.ui.JBFont
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JEditorPane
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
class AiaActivationPlaceholderPanel(
  private val project: Project,
  private val configureFeatureWelcomePanel : (BaseWelcomePanel) -> Unit = {},
) : JPanel(BorderLayout()) {

  // The placeholders and title are assigned while createPanel runs in the constructor, so they are
  // initialized by the time construction returns.
  lateinit var topPlaceholder: Placeholder
    private set
  lateinit var buttonsPlaceholder: Placeholder
    private set
  lateinit var bottomPlaceholder: Placeholder
    private set
  lateinit var title: JEditorPane
    private set

  // Declared before the init block, so it is built before resetContent first reads it.
  private val panel = createPanel()

  init {
    resetContent()
  }

  // Re-adds the one shared DialogPanel, wrapped by borderlessScrollPane, at CENTER. Callers that
  // swap content must call removeAll first so the old child is gone.
  internal fun resetContent() {
    add(panel.borderlessScrollPane(), BorderLayout.CENTER)
  }

  private fun Panel.createFeatureDescriptionsPanel() {
    // With the welcome extension available, its short discover-AI widget is shown; otherwise the
    // static activateSuggestions list is shown with a plans link.
    if (AIAssistantWelcomeExtension.extension.isAvailable()) {
      row {
        // The first lambda opens a chosen feature; the second passes null and -1, which
        // showWelcomeFeatureDescriptor treats as opening the whole welcome guide.
        cell(createShortDiscoverAI(
          this@AiaActivationPlaceholderPanel,
          project,
          { feature, index, location, type -> showWelcomeFeatureDescriptor(feature, index, location, type) },
          { showWelcomeFeatureDescriptor(null, -1, this@AiaActivationPlaceholderPanel.javaClass, NavigationType.DIRECT) },
          false,
          12)
        ).align(AlignX.FILL)
      }.customize(UnscaledGapsY(bottom = 18))
    }
    else {
      for (suggestion in activateSuggestions) {
        row {
          icon(suggestion.icon)
            .gap(RightGap.SMALL)
            .applyToComponent {
              // Drops the DSL's top and bottom gaps around the icon so it sits level with its
              // text.
              putClientProperty(
                DslComponentProperty.VERTICAL_COMPONENT_GAP,
                VerticalComponentGap(bottom = false, top = false)
              )
            }
          // Int.MAX_VALUE as the maximum line length means no character-count limit is placed on
          // the text.
          text(suggestion.text, Int.MAX_VALUE)
        }
      }
      row {
        text(LLMInstallerBundle.message("panel.activate.all.features", LLMUrls.landingPlansAugmented))
      }.customize(UnscaledGapsY(bottom = 18))
    }
  }

  private fun createPanel(): DialogPanel {
    return panel {
      row {
        topPlaceholder = placeholder().align(AlignX.FILL)
      }

      contentWithBanner(this) {
        row {
          title = text(LLMInstallerBundle.message("panel.activate.title"))
            .applyToComponent {
              font = JBFont.h3().asBold()
              putClientProperty(
                DslComponentProperty.VERTICAL_COMPONENT_GAP,
                VerticalComponentGap(bottom = false)
              )
            }
            .component
        }.mediumSpaceAfter()

        row {
          buttonsPlaceholder = placeholder().align(AlignX.FILL)
        }

        createFeatureDescriptionsPanel()

        // An empty label in a resizable row absorbs extra height, pushing the bottom placeholder
        // to the bottom.
        row {
          label("").customize(UnscaledGaps.EMPTY)
        }.resizableRow()

        row {
          bottomPlaceholder = placeholder()
        }
       }
    }
  }

  data class ActivateSuggestion(val icon: Icon, val text: @Nls String)


  private fun showWelcomeFeatureDescriptor(
    featureDescriptor: WelcomeFeatureDescriptor?,
    index: Int,
    location: Class<*>,
    navigationType: NavigationType,
  ) {
    /**
     * A null descriptor opens the full discover-AI guide; any other opens a single-feature panel
     * for that descriptor and index.
     */
    val featureWelcomePanel = if (featureDescriptor == null) {
      AIAssistantWelcomeLogger.logWelcomeGuideOpened(location)
      AIAssistantWelcomeExtension.extension.createDiscoverAI(project)
    } else {
      AIAssistantWelcomeLogger.logFeatureDescriptionOpened(location, featureDescriptor, index, navigationType)
      FeatureWelcomePanel(project, featureDescriptor, index).apply {
        this.setOnDiscoverAll {
          // Inside apply, javaClass is the FeatureWelcomePanel's class, so the guide is logged as
          // opened from the feature panel.
          showWelcomeFeatureDescriptor(null, -1, javaClass, NavigationType.DIRECT)
        }
        init()
      }
    }

    /**
     * Clears the form or a previous welcome panel so the new panel is the only child; add without
     * a constraint places it at BorderLayout CENTER.
     */
    removeAll()

    /**
     * Back logs the close, then restores the original form; revalidate and repaint are needed
     * because Swing does not relayout after removeAll and add on its own.
     */
    featureWelcomePanel.setOnBack {
      AIAssistantWelcomeLogger.logCloseClicked(featureWelcomePanel.javaClass, featureDescriptor)
      removeAll()
      resetContent()
      revalidate()
      repaint()
    }

    /**
     * Selecting another feature re-enters this method, so navigation between features always
     * replaces the current panel.
     */
    featureWelcomePanel.setOnFeatureSelected { selectedDescriptor, selectedIndex, selectedLocation, type ->
      showWelcomeFeatureDescriptor(selectedDescriptor, selectedIndex, selectedLocation, type)
    }

    /**
     * Lets the owner adjust every welcome panel before it is shown; the default does nothing.
     */
    configureFeatureWelcomePanel(featureWelcomePanel)

    add(featureWelcomePanel)

    revalidate()
    repaint()
  }

  companion object {
    /**
     * Five icon and text rows, used only when the welcome extension is unavailable.
     */
    val activateSuggestions: List<ActivateSuggestion> = listOf(
      ActivateSuggestion(
        LLMIcons.Login.FeatureContext,
        LLMInstallerBundle.message("panel.activate.suggestion.enjoy.ai.features")
      ),
      ActivateSuggestion(
        LLMIcons.Login.FeatureComment,
        LLMInstallerBundle.message("panel.activate.suggestion.ask.anything")
      ),
      ActivateSuggestion(
        LLMIcons.Login.FeatureCodeBlock,
        LLMInstallerBundle.message("panel.activate.suggestion.generate.code")
      ),
      ActivateSuggestion(
        LLMIcons.Login.FeatureAnswer,
        LLMInstallerBundle.message("panel.activate.suggestion.explain.errors")
      ),
      ActivateSuggestion(
        LLMIcons.Login.FeatureDocs,
        LLMInstallerBundle.message("panel.activate.suggestion.generate.commit.messages")
      )
    )
  }

}
