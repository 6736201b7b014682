package com.intellij.llmInstaller.ui.welcome

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Supplies the welcome guide. With none registered, [extension] is not available and its guide
 * cannot be created.
 */
interface AIAssistantWelcomeExtension {
  fun isAvailable(): Boolean

  fun createDiscoverAI(project: Project): BaseWelcomePanel

  companion object {
    val EP_NAME: ExtensionPointName<AIAssistantWelcomeExtension> =
      ExtensionPointName("com.intellij.llmInstaller.aiAssistantWelcomeExtension")

    /**
     * Only the first registered extension is used; the rest are ignored.
     */
    val extension: AIAssistantWelcomeExtension
      get() = EP_NAME.extensionList.firstOrNull() ?: None
  }
}

/**
 * Fallback used when no extension is registered.
 */
private object None : AIAssistantWelcomeExtension {
  override fun isAvailable(): Boolean = false

  /**
   * Throws IllegalStateException; callers check isAvailable first.
   */
  override fun createDiscoverAI(project: Project): BaseWelcomePanel = error("No AI Assistant welcome extension is registered")
}
