/*
 * A singleton WelcomeFeatureDescriptor without an icon, giving an id, a bundle-resolved title and
 * a description made only of beforeSteps text.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object AskQuestionsDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "AskQuestions"
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.ask.questions.title")
  /**
   * steps is null and afterSteps is omitted, so the shown text is only the beforeSteps message.
   */
  override val description: WelcomeFeatureDescriptor.Description = WelcomeFeatureDescriptor.Description(
    steps = null,
    beforeSteps = LLMInstallerBundle.message("welcome.feature.ask.questions.before.steps"),
  )
}
