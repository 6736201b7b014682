// Stands in for the IDE platform's message bundles: keys from a properties resource, arguments
// put in with MessageFormat.
package com.intellij

import java.text.MessageFormat
import java.util.ResourceBundle

open class DynamicBundle(private val path: String) {
  /**
   * Root locale only, no localization.
   */
  private val bundle by lazy { ResourceBundle.getBundle(path, java.util.Locale.ROOT, javaClass.classLoader) }

  fun getMessage(key: String, vararg params: Any): String {
    val text = bundle.getString(key)
    return if (params.isEmpty()) text else MessageFormat.format(text, *params)
  }
}
