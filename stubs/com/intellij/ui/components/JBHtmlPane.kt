// Stands in for the IDE platform's HTML pane: a read-only Swing HTML pane in the label font and colour.
package com.intellij.ui.components

import com.intellij.util.ui.HTMLEditorKitBuilder
import javax.swing.JEditorPane
import javax.swing.UIManager

/**
 * styleConfiguration is ignored here; the platform's pane applies it to its styles.
 */
open class JBHtmlPane(
  styleConfiguration: JBHtmlPaneStyleConfiguration,
  paneConfiguration: JBHtmlPaneConfiguration,
) : JEditorPane() {
  init {
    // The rules go in before the kit makes the pane's document.
    editorKit = HTMLEditorKitBuilder()
      .withViewFactoryExtensions(*paneConfiguration.extensions.toTypedArray())
      .build()
      .apply { styleSheet.addRule(paneConfiguration.customStyleSheet) }
    isEditable = false
    font = UIManager.getFont("Label.font")
    foreground = UIManager.getColor("Label.foreground")
  }
}
