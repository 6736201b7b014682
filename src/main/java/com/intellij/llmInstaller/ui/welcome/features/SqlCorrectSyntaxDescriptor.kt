/*
 * Describes the welcome-guide feature for correcting SQL syntax as a singleton with a fixed id, an
 * icon, a localized title and a description built from steps alone.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlCorrectSyntaxDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "SqlCorrectSyntax"
  override val icon: Icon = LLMIcons.FixQueryProblems
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.correct.syntax.title")
  /**
   * With no intro or outro, the description's HTML is only the numbered step table; the step text
   * is split on "<p>" into rows, as the placeholder panel tests check.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.sql.correct.syntax.steps"),
  )
}
