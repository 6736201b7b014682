/*
 * Builds the compact AI welcome panel: an optional header with a scaled icon, title and
 * description, then one full-width disclosure button per feature, and a link to the full feature
 * list. createShortDiscoverAI clears the project's ordered navigation service before
 * createFeaturesButtons registers each descriptor in it. The index returned by each registration
 * is captured for its button and passed to the selection callback on click. Which descriptors are
 * shown depends on whether the running IDE is DataGrip.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.getJBADisplayName
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButton
import com.intellij.llmInstaller.ui.welcome.features.AskAboutCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CodeGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainRuntimeErrorDescriptor
import com.intellij.llmInstaller.ui.welcome.features.GenerateCommitMessagesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAskInsightsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAttachSchemaDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlCorrectSyntaxDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlGenerateByNLRequestDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.impl.DslComponentPropertyInternal
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.util.IconUtil
import com.intellij.util.PlatformUtils
import com.intellij.util.ui.JBFont
import javax.swing.JComponent

internal fun Panel.createFeaturesButtons(
  featureDescriptors: List<WelcomeFeatureDescriptor>,
  showIcons: Boolean,
  topGap: Int,
  bottomGap: Int,
  location: JComponent,
  project: Project,
  onFeatureSelected: WelcomeFeatureSelectedAction,
) {
  // Each descriptor is registered before its row is built, and the index handed to the callback
  // comes from addFeature rather than from forEachIndexed.
  featureDescriptors.forEachIndexed { index, feature ->
    val featureIndex = WelcomeFeaturesOrderedNavigationService.getInstance(project).addFeature(feature)
    row {
      // Only the first and last buttons get the outer gaps
      cell(DisclosureButton()).align(AlignX.FILL)
        .customize(
          UnscaledGaps(
            top = if (index == 0) topGap else 0,
            bottom = if (index == featureDescriptors.size - 1) bottomGap else 6
          ))
        .applyToComponent {
          text = feature.title
          if (showIcons) {
            icon = feature.icon
          }
          addActionListener {
            // Reports the runtime class of the host component, so the handler can tell which
            // surface the selection came from.
            onFeatureSelected.onFeatureSelected(feature, featureIndex, location::class.java, NavigationType.DIRECT)
          }
        }
    }
  }
}

fun createShortDiscoverAI(
  component: JComponent,
  project: Project,
  onFeatureSelected: WelcomeFeatureSelectedAction,
  onDiscoverAll: Runnable,
  showTopPanel: Boolean,
  topGap: Int = 20
): JComponent = panel {
  customizeSpacingConfiguration(EmptySpacingConfiguration()) {
    if (showTopPanel) {
      row {
        val icon = LLMIcons.AiAssistantToolWindow
        // The scale factor is 48 divided by the icon's width, so the icon is drawn 48 units wide;
        // for example, a 16-wide icon is scaled by 3.
        icon(IconUtil.scale(icon, component, 48f / icon.iconWidth))
      }.customize(UnscaledGapsY(bottom = 30))
      row {
        text(LLMInstallerBundle.message("welcome.short.discover.title"))
          .applyToComponent {
            font = JBFont.h1()
          }
      }.customize(UnscaledGapsY(bottom = 8))
      row {
        val name = getJBADisplayName()
        // A blank display name falls back to a message that takes no name argument.
        val text = if (name.isBlank()) {
          LLMInstallerBundle.message("welcome.short.discover.noname.description")
        }
        else {
          LLMInstallerBundle.message("welcome.short.discover.description", name)
        }

        text(text).applyToComponent {
          // Asks the UI DSL to word-wrap this label with a preferred width of 10 columns.
          putClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP, 10)
        }
      }
    }
    // Clearing runs on every build, before the buttons register, so the indices assigned below
    // start from a cleared service.
    WelcomeFeaturesOrderedNavigationService.getInstance(project).clearFeatures()

    createFeaturesButtons(
      welcomeFeatureDescriptors(),
      true,
      topGap = topGap,
      bottomGap = 22,
      component,
      project,
      onFeatureSelected = onFeatureSelected
    )
  }
  // This row is outside the empty-spacing block, so default DSL spacing applies to the link.
  row {
    link(LLMInstallerBundle.message("welcome.short.discover.link.discover.all")) {
      onDiscoverAll.run()
    }
  }
}

private fun welcomeFeatureDescriptors(): List<WelcomeFeatureDescriptor> {
  // DataGrip gets four SQL features and every other IDE gets five general coding features; list
  // order becomes button order.
  return if (PlatformUtils.isDataGrip()) {
    listOf(
      SqlGenerateByNLRequestDescriptor,
      SqlAttachSchemaDescriptor,
      SqlAskInsightsDescriptor,
      SqlCorrectSyntaxDescriptor
    )
  }
  else
    listOf(CodeGenerationDescriptor,
           WriteDocumentationDescriptor,
           GenerateCommitMessagesDescriptor,
           AskAboutCodeDescriptor,
           ExplainRuntimeErrorDescriptor)
}
