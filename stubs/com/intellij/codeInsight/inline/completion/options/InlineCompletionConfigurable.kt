// Stands in for the IDE platform's inline-completion settings page: a plain page with its title.
package com.intellij.codeInsight.inline.completion.options

import com.intellij.openapi.options.Configurable
import com.intellij.util.ui.JBUI
import javax.swing.JComponent
import javax.swing.JLabel

class InlineCompletionConfigurable : Configurable {
  override fun getDisplayName(): String = "Inline Completion"

  /**
   * A bare label with no settings controls.
   */
  override fun createComponent(): JComponent = JLabel(getDisplayName()).apply { border = JBUI.Borders.empty(20, 20, 20, 20) }
}
