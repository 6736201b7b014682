/*
 * A singleton WelcomeFeatureDescriptor with no icon, whose title, steps and afterSteps texts are
 * read from LLMInstallerBundle once, when the object is first initialized.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object UnitTestsGenerationDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "UnitTestsGeneration"
  /**
   * null is allowed because the icon is declared Icon? here.
   */
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.unit.tests.generation.title")
  /**
   * The afterSteps key uses camel case, unlike the dotted after.steps keys in most other
   * descriptors, so it must match the bundle exactly.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.unit.tests.generation.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.unit.tests.generation.afterSteps"),
  )
}
