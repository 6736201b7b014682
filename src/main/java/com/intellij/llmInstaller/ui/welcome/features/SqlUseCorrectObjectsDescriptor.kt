/*
 * A singleton WelcomeFeatureDescriptor with its own query-problems icon and a description of
 * beforeSteps and steps texts, resolved from LLMInstallerBundle once, at object initialization.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlUseCorrectObjectsDescriptor : WelcomeFeatureDescriptor {
  /**
   * A plain literal that is not localized, unlike the title; each descriptor shown uses a
   * different id string.
   */
  override val id: String = "SqlUseCorrectObjects"
  override val icon: Icon = LLMIcons.FixQueryProblems
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.use.correct.objects.title")
  /**
   * Named arguments bind beforeSteps and steps whatever their order, and the omitted afterSteps
   * falls back to the Description default.
   */
  override val description: Description = Description(
    beforeSteps = LLMInstallerBundle.message("welcome.feature.sql.use.correct.objects.before.steps"),
    steps = LLMInstallerBundle.message("welcome.feature.sql.use.correct.objects.steps"),
  )
}
