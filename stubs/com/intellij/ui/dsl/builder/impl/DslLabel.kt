// Stands in for the IDE platform's Kotlin UI DSL: the HTML label behind text() and comment().
package com.intellij.ui.dsl.builder.impl

import com.intellij.ide.BrowserUtil
import java.awt.Color
import java.awt.Dimension
import javax.swing.JEditorPane
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.event.HyperlinkEvent
import javax.swing.text.View
import kotlin.math.ceil
import kotlin.math.min

object DslComponentPropertyInternal {
  /** Client property key; the value (Int) is the text width cap in characters. */
  const val PREFERRED_COLUMNS_LABEL_WORD_WRAP: String = "dsl.preferredColumnsLabelWordWrap"
}

/** Non-editable transparent HTML pane, at most [maxLineLength] characters wide; links open the browser. */
internal class DslLabel(text: String, maxLineLength: Int, comment: Boolean) : JEditorPane() {
  init {
    contentType = "text/html"
    isEditable = false
    isOpaque = false
    border = null
    putClientProperty(HONOR_DISPLAY_PROPERTIES, true)
    // No caret, so no caret margin: the text gets the whole width measured below.
    putClientProperty("caretWidth", 0)
    putClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP, maxLineLength)
    val labelFont = UIManager.getFont("Label.font")
    font = if (comment) labelFont.deriveFont(labelFont.size2D - 1f) else labelFont
    foreground = if (comment) UIManager.getColor("Label.disabledForeground") ?: Color.GRAY else UIManager.getColor("Label.foreground")
    this.text = text
    addHyperlinkListener { if (it.eventType == HyperlinkEvent.EventType.ACTIVATED) BrowserUtil.browse(it.description) }
  }

  // Width: the unwrapped text width, capped at the column count. Height: the wrapped height at the
  // current width once laid out (a FILL cell may be wider than preferred), else at that width.
  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) return super.getPreferredSize()
    val insets = insets
    val root = getUI().getRootView(this)
    val columns = getClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP) as? Int ?: 70
    val cap = min(getFontMetrics(font).charWidth('0').toLong() * columns, Int.MAX_VALUE / 2L).toInt()
    val preferredWidth = min(ceil(root.getPreferredSpan(View.X_AXIS)).toInt(), cap)
    val layoutWidth = if (width > insets.left + insets.right) width - insets.left - insets.right else preferredWidth
    root.setSize(layoutWidth.toFloat(), Short.MAX_VALUE.toFloat())
    val height = ceil(root.getPreferredSpan(View.Y_AXIS)).toInt()
    return Dimension(preferredWidth + insets.left + insets.right, height + insets.top + insets.bottom)
  }

  // The height depends on the width, so a new width asks for one more layout pass.
  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    val widthChanged = width != this.width
    super.setBounds(x, y, width, height)
    if (widthChanged) SwingUtilities.invokeLater { revalidate() }
  }
}
