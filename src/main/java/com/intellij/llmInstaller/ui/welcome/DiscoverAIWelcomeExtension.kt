/*
 * Provides the plugin's own welcome guide: an overview page listing the AI features that fit the
 * running IDE. Creating the guide builds the page at once. While the page is built, the project's
 * ordered navigation list is cleared before createFeaturesButtons builds the buttons, and feature
 * clicks go to the handler the caller set with setOnFeatureSelected. The descriptors are split
 * into a general list and a SQL list. DataGrip shows the SQL list and other IDEs the general one,
 * while the logger draws on both.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.AskAboutCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.AskAboutLocalChangesAndCommitsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.AskQuestionsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CodeGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CraftPromptLibraryDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainCommitDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainRuntimeErrorDescriptor
import com.intellij.llmInstaller.ui.welcome.features.GenerateCommitMessagesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.InlineCodeCompletionDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAskInsightsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAttachSchemaDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlCorrectSyntaxDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlCreatePromptLibraryDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlGenerateByNLRequestDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlOptimizeQueryDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlUseCorrectObjectsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.UnitTestsGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.PlatformUtils
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

/**
 * The welcome extension of this plugin: its guide is the overview of every feature of this IDE.
 */
internal class DiscoverAIWelcomeExtension : AIAssistantWelcomeExtension {
  /**
   * Reports availability unconditionally.
   */
  override fun isAvailable(): Boolean = true

  /**
   * The page is built in init right after construction, and no discover-all action is set before
   * it, so the page gets only the back link; setOnBack and setOnFeatureSelected can still be
   * called afterwards, because their handlers are read at click time.
   */
  override fun createDiscoverAI(project: Project): BaseWelcomePanel = DiscoverAIWelcomePanel(project).apply { init() }
}

private class DiscoverAIWelcomePanel(project: Project) : BaseWelcomePanel(project) {
  override fun createContent(): JComponent = panel {
    title(LLMInstallerBundle.message("welcome.discover.title"))
    // The overview numbers its features from scratch, so previous and next follow this list.
    WelcomeFeaturesOrderedNavigationService.getInstance(project).clearFeatures()
    // The selection handler is read when a button is clicked, so a handler set after init still
    // receives clicks; while none is set, a click does nothing.
    createFeaturesButtons(ideWelcomeFeatureDescriptors(), true, 0, 0, this@DiscoverAIWelcomePanel, project) { feature, index, location, type ->
      onFeatureSelected?.onFeatureSelected(feature, index, location, type)
    }
  }.apply { border = JBUI.Borders.empty(20, 20, 22, 20) }
}

/**
 * The order of this list is the order passed to createFeaturesButtons for IDEs other than
 * DataGrip.
 */
private val generalFeatureDescriptors: List<WelcomeFeatureDescriptor> = listOf(
  CodeGenerationDescriptor, InlineCodeCompletionDescriptor, AskQuestionsDescriptor, AskAboutCodeDescriptor,
  ExplainRuntimeErrorDescriptor, WriteDocumentationDescriptor, UnitTestsGenerationDescriptor,
  GenerateCommitMessagesDescriptor, AskAboutLocalChangesAndCommitsDescriptor, ExplainCommitDescriptor,
  CraftPromptLibraryDescriptor,
)

/**
 * The order of this list is the order passed to createFeaturesButtons in DataGrip.
 */
private val sqlFeatureDescriptors: List<WelcomeFeatureDescriptor> = listOf(
  SqlGenerateByNLRequestDescriptor, SqlAttachSchemaDescriptor, SqlAskInsightsDescriptor, SqlCorrectSyntaxDescriptor,
  SqlUseCorrectObjectsDescriptor, SqlOptimizeQueryDescriptor, SqlCreatePromptLibraryDescriptor,
)

/**
 * Covers both lists whatever the IDE; the logger takes its allowed feature ids from here, so a new
 * descriptor must be added to one of the two lists to be loggable.
 */
internal fun allWelcomeFeatureDescriptors(): List<WelcomeFeatureDescriptor> = generalFeatureDescriptors + sqlFeatureDescriptors

/**
 * DataGrip gets the SQL features; every other IDE the general ones.
 */
private fun ideWelcomeFeatureDescriptors(): List<WelcomeFeatureDescriptor> =
  if (PlatformUtils.isDataGrip()) sqlFeatureDescriptors else generalFeatureDescriptors
