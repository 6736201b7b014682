// Stands in for the IDE platform's HTML editor kit builder: a Swing HTML kit with its own style sheet.
package com.intellij.util.ui

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.JEditorPane
import javax.swing.text.ViewFactory
import javax.swing.text.html.HTMLEditorKit
import javax.swing.text.html.StyleSheet

class HTMLEditorKitBuilder {
  private var extensions = emptyList<ExtendableHTMLViewFactory.Extension>()

  /** Links stay underlined as Swing draws them; the only caller turns hover underlining off. */
  fun withUnderlinedHoveredHyperlink(@Suppress("UNUSED_PARAMETER") underlined: Boolean): HTMLEditorKitBuilder = this

  fun withViewFactoryExtensions(vararg extensions: ExtendableHTMLViewFactory.Extension): HTMLEditorKitBuilder =
    apply { this.extensions = extensions.toList() }

  fun build(): HTMLEditorKit = Kit(ExtendableHTMLViewFactory(extensions))

  private class Kit(private val viewFactory: ViewFactory) : HTMLEditorKit() {
    // Rules added to this kit's sheet do not reach Swing's shared default sheet.
    private val sheet = StyleSheet().apply { addStyleSheet(super.getStyleSheet()) }

    override fun getStyleSheet(): StyleSheet = sheet

    override fun getViewFactory(): ViewFactory = viewFactory

    override fun install(pane: JEditorPane) {
      super.install(pane)
      // The text takes the pane's font and foreground, once the pane holds this kit's document.
      pane.addPropertyChangeListener("document", object : PropertyChangeListener {
        override fun propertyChange(e: PropertyChangeEvent) {
          pane.removePropertyChangeListener("document", this)
          pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
        }
      })
    }
  }
}
