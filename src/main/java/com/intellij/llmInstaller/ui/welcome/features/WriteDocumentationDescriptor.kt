/*
 * A singleton feature entry whose title and texts come from the bundle. It sets afterSteps but not
 * beforeSteps, so getAsHtml yields the numbered steps table, then "<p>" and the after-text. The
 * inherited getter looks up its preview as WriteDocumentation.webm.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object WriteDocumentationDescriptor: WelcomeFeatureDescriptor {

  override val id: String = "WriteDocumentation"

  override val icon: Icon = LLMIcons.Login.FeatureDocs

  override val title: String = LLMInstallerBundle.message("welcome.feature.write.documentation.title")

  override val description: Description = Description(
    steps = LLMInstallerBundle.message("welcome.feature.write.documentation.steps"),
    afterSteps = LLMInstallerBundle.message("welcome.feature.write.documentation.after.steps"),
  )
}
