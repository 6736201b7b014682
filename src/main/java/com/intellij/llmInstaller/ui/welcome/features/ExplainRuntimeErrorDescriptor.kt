/*
 * Describes the runtime error explanation feature for the welcome guide: its id, icon, title and
 * step text, with the text taken from the message bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object ExplainRuntimeErrorDescriptor : WelcomeFeatureDescriptor {
  /**
   * This id is logged as the feature value and is allowed only while this object stays in a
   * descriptor list.
   */
  override val id: String = "ExplainRuntimeError"
  override val icon: Icon = LLMIcons.Login.FeatureAnswer
  override val title: String = LLMInstallerBundle.message("welcome.feature.explain.runtime.error.title")
  /**
   * Only steps are given; no after-steps text is passed.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.explain.runtime.error.steps"),
  )
}
