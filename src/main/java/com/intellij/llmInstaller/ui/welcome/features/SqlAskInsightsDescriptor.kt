/*
 * A singleton WelcomeFeatureDescriptor that reuses the comment icon and describes its feature with
 * only a beforeSteps text, resolved from LLMInstallerBundle once at object initialization.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlAskInsightsDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "SqlAskInsights"
  /**
   * The same LLMIcons.Login.FeatureComment icon is used by several descriptors, so it is not
   * unique to this one.
   */
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.ask.insights.title")
  /**
   * steps is passed as null explicitly, so only beforeSteps carries text.
   */
  override val description: Description =
    Description(steps = null, beforeSteps = LLMInstallerBundle.message("welcome.feature.sql.ask.insights.before.steps"))
}
