/*
 * A singleton WelcomeFeatureDescriptor with the shared comment icon and a description of
 * beforeSteps and steps texts, each looked up in LLMInstallerBundle once, when the object is first
 * accessed.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlOptimizeQueryDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "SqlOptimizeQuery"
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.optimize.query.title")
  /**
   * The arguments are named, so their order here does not affect binding, and afterSteps is left
   * to the Description default.
   */
  override val description: Description = Description(
    beforeSteps = LLMInstallerBundle.message("welcome.feature.sql.optimize.query.before.steps"),
    steps = LLMInstallerBundle.message("welcome.feature.sql.optimize.query.steps"),
  )
}
