/*
 * Holds the plugin's named icons, split into top-level, Login and Promo groups, each filled by
 * load from one placeholder resource when its object is initialised.
 */
package com.intellij.llmInstaller

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * Every icon is the same blank placeholder image for now.
 */
object LLMIcons {
  /**
   * The path starts with a slash, so it is resolved from the resource root through the LLMIcons
   * class.
   */
  private fun load(): Icon = IconLoader.getIcon("/icons/placeholder.png", LLMIcons::class.java)

  val AiAssistantToolWindow: Icon = load()
  val AttachSchema: Icon = load()
  val FixQueryProblems: Icon = load()

  /**
   * Login and Promo are separate objects, so their icons load only when one of their members is
   * first used.
   */
  object Login {
    val FeatureContext: Icon = load()
    val FeatureComment: Icon = load()
    val FeatureCodeBlock: Icon = load()
    val FeatureAnswer: Icon = load()
    val FeatureDocs: Icon = load()
    val FeatureCommit: Icon = load()
  }

  object Promo {
    val AiLocalCompletion: Icon = load()
    val AiLocalDisconnected: Icon = load()
    val AiLocalLicensed: Icon = load()
    val AiLocalPrivacy: Icon = load()
    val AiCloudModels: Icon = load()
    val AiCloudFeatures: Icon = load()
    val AiCloudPrivacy: Icon = load()
    val AiEnterpriseModels: Icon = load()
    val AiEnterpriseOrg: Icon = load()
    val AiEnterprisePrivacy: Icon = load()
    val AiEnterpriseZdr: Icon = load()
    val AiEnterpriseLicensed: Icon = load()
  }
}
