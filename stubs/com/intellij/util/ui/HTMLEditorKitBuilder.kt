// Stands in for the IDE platform's HTML editor kit builder: a Swing HTML kit with its own style sheet.
package com.intellij.util.ui

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.text.SimpleAttributeSet
import javax.swing.text.StyledDocument
import javax.swing.text.ViewFactory
import javax.swing.text.html.CSS
import javax.swing.text.html.HTMLEditorKit
import javax.swing.text.html.StyleSheet

class HTMLEditorKitBuilder {
  private var underlinedHoveredHyperlink = true
  private var extensions = emptyList<ExtendableHTMLViewFactory.Extension>()

  fun withUnderlinedHoveredHyperlink(underlined: Boolean): HTMLEditorKitBuilder = apply { underlinedHoveredHyperlink = underlined }

  fun withViewFactoryExtensions(vararg extensions: ExtendableHTMLViewFactory.Extension): HTMLEditorKitBuilder =
    apply { this.extensions = extensions.toList() }

  fun build(): HTMLEditorKit = Kit(underlinedHoveredHyperlink, ExtendableHTMLViewFactory(extensions))

  private class Kit(private val underlineHovered: Boolean, private val viewFactory: ViewFactory) : HTMLEditorKit() {
    // Rules added to this kit's sheet do not reach Swing's shared default sheet.
    private val sheet = StyleSheet().apply {
      addStyleSheet(super.getStyleSheet())
      // Swing underlines every link; with hover underlining only the hovered link is.
      if (underlineHovered) addRule("a { text-decoration: none }")
    }

    private val hoverUnderline = HyperlinkListener { e ->
      val link = e.sourceElement ?: return@HyperlinkListener
      val document = link.document as? StyledDocument ?: return@HyperlinkListener
      val decoration = when (e.eventType) {
        HyperlinkEvent.EventType.ENTERED -> "underline"
        HyperlinkEvent.EventType.EXITED -> "none"
        else -> return@HyperlinkListener
      }
      val attributes = SimpleAttributeSet().also { sheet.addCSSAttribute(it, CSS.Attribute.TEXT_DECORATION, decoration) }
      document.setCharacterAttributes(link.startOffset, link.endOffset - link.startOffset, attributes, false)
    }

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
      if (underlineHovered) pane.addHyperlinkListener(hoverUnderline)
    }

    override fun deinstall(pane: JEditorPane) {
      pane.removeHyperlinkListener(hoverUnderline)
      super.deinstall(pane)
    }
  }
}
