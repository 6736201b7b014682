/*
 * A singleton WelcomeFeatureDescriptor with a non-null icon and a description that fills all three
 * text parts, each read from LLMInstallerBundle when the object is first initialized.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object GenerateCommitMessagesDescriptor : WelcomeFeatureDescriptor {
  override val id = "GenerateCommitMessages"
  /**
   * Non-null Icon narrows the nullable icon type that other descriptors override with.
   */
  override val icon: Icon = LLMIcons.Login.FeatureCommit
  override val title = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.title")
  /**
   * beforeSteps, steps and afterSteps are all set here, so none of the Description defaults apply.
   */
  override val description = WelcomeFeatureDescriptor.Description(
    steps = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.steps"),
    beforeSteps = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.before.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.after.steps"),
  )
}
