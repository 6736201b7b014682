/*
 * A singleton WelcomeFeatureDescriptor for one welcome feature: a fixed id, a non-null icon, and a
 * title and description whose texts come from LLMInstallerBundle when the object is first
 * initialized.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object AskAboutCodeDescriptor : WelcomeFeatureDescriptor {
  override val id = "AskAboutCode"
  /**
   * Declared as non-null Icon, which narrows the nullable icon type that other descriptors
   * override with.
   */
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title = LLMInstallerBundle.message("welcome.feature.ask.about.code.title")
  /**
   * Only steps and afterSteps are given, so beforeSteps takes whatever default Description
   * declares.
   */
  override val description = WelcomeFeatureDescriptor.Description(
    steps = LLMInstallerBundle.message("welcome.feature.ask.about.code.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.ask.about.code.after.steps"),
  )
}
