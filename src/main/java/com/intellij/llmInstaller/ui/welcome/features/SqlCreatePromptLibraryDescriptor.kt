/*
 * A singleton WelcomeFeatureDescriptor that uses the shared comment icon and a description built
 * from steps and afterSteps messages, read from LLMInstallerBundle once, at object initialization.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlCreatePromptLibraryDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "SqlCreatePromptLibrary"
  /**
   * Reuses LLMIcons.Login.FeatureComment, which other descriptors also use.
   */
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.create.prompt.library.title")
  /**
   * beforeSteps is omitted here, so its value is the Description default.
   */
  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.sql.create.prompt.library.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.sql.create.prompt.library.after.steps")
  )
}
