/*
 * A singleton WelcomeFeatureDescriptor with no icon, supplying an id, a bundle-resolved title and
 * a description made of steps and afterSteps texts.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object InlineCodeCompletionDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "InlineCodeCompletion"
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.inline.code.completion.title")
  /**
   * beforeSteps is omitted, so it takes whatever default Description declares, while steps and
   * afterSteps come from the bundle once, at initialization.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.inline.code.completion.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.inline.code.completion.after.steps"),
  )
}
