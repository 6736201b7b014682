/*
 * A singleton WelcomeFeatureDescriptor with no icon, whose title and beforeSteps text are read
 * from LLMInstallerBundle once, when the object is first used.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object CraftPromptLibraryDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "CraftPromptLibrary"
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.craft.prompt.library.title")
  /**
   * steps is set to null on purpose, and the beforeSteps message carries the whole description.
   */
  override val description: WelcomeFeatureDescriptor.Description = WelcomeFeatureDescriptor.Description(
    steps = null,
    beforeSteps = LLMInstallerBundle.message("welcome.feature.craft.prompt.library.before.steps")
  )
}
