/*
 * A singleton WelcomeFeatureDescriptor with no icon, whose title and single description text are
 * looked up in LLMInstallerBundle once, at object initialization.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object AskAboutLocalChangesAndCommitsDescriptor : WelcomeFeatureDescriptor {
  override val id = "AskAboutLocalChangesAndCommits"
  override val icon: Icon? = null
  override val title = LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.title")
  /**
   * steps is passed as null explicitly, so all of the description text comes from beforeSteps.
   */
  override val description = WelcomeFeatureDescriptor.Description(
    steps = null,
    beforeSteps = LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.beforeSteps"),
  )
}
