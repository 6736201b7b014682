/*
 * A singleton WelcomeFeatureDescriptor without an icon, whose description has just a steps text;
 * its title and steps are resolved from LLMInstallerBundle once, at object initialization.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object ExplainCommitDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "ExplainCommit"
  override val icon: Icon? = null
  /**
   * Like the description, this bundle lookup runs once, so its text stays fixed after first
   * access.
   */
  override val title: String = LLMInstallerBundle.message("welcome.feature.explain.commit.title")
  /**
   * Description is WelcomeFeatureDescriptor.Description, imported by its nested name.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.explain.commit.steps"),
  )
}
