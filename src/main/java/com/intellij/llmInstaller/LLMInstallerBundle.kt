/*
 * Resolves message keys in the messages.LLMInstallerBundle resource bundle and fills in the given
 * parameters.
 */
package com.intellij.llmInstaller

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls

object LLMInstallerBundle : DynamicBundle("messages.LLMInstallerBundle") {
  @Nls
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
