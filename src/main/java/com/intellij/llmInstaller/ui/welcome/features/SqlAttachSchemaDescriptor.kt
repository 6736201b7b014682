/*
 * A singleton WelcomeFeatureDescriptor with its own schema icon and a description built from
 * beforeSteps and steps texts, looked up in LLMInstallerBundle once, when the object first
 * initializes.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal object SqlAttachSchemaDescriptor : WelcomeFeatureDescriptor {
  override val id: String = "SqlAttachSchema"
  override val icon: Icon = LLMIcons.AttachSchema
  override val title: String = LLMInstallerBundle.message("welcome.feature.sql.attach.schema.title")
  /**
   * Named arguments let beforeSteps appear before steps without changing which parameter receives
   * which text, and afterSteps takes the Description default.
   */
  override val description: Description = Description(
    beforeSteps = LLMInstallerBundle.message("welcome.feature.sql.attach.schema.before.steps"),
    steps = LLMInstallerBundle.message("welcome.feature.sql.attach.schema.steps"),
  )
}
