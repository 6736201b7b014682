/*
 * Describes the code generation feature for the welcome guide: its id, icon, title, and a
 * description with steps and text after them, with all the text taken from the message bundle when
 * the object is first used.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object CodeGenerationDescriptor : WelcomeFeatureDescriptor {
  /**
   * This id is the value logged in the feature field, so changing it changes the logged data.
   */
  override val id: String = "CodeGeneration"
  override val icon: Icon = LLMIcons.Login.FeatureCodeBlock
  override val title: String = LLMInstallerBundle.message("welcome.feature.code.generation.title")
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.code.generation.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.code.generation.after.steps"),
  )
}
