package com.intellij.llmInstaller

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Registered by the AI plugin itself; while none is registered the plugin is not installed.
 */
interface AIAssistantContentExtension {
  companion object {
    /**
     * The AI plugin registers its extension under this name; renaming it breaks the installed
     * check.
     */
    val EP_NAME: ExtensionPointName<AIAssistantContentExtension> =
      ExtensionPointName("com.intellij.llmInstaller.aiAssistantContentExtension")
  }
}
