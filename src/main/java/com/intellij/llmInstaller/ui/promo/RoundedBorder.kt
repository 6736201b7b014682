/*
 * Draws a thin antialiased rounded outline as a Swing border.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.RenderingHints
import javax.swing.border.Border

/**
 * A one-pixel outline with 16-pixel rounded corners; a null color paints nothing.
 */
internal class RoundedBorder(val color: Color?) : Border {
  override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    val color = color ?: return
    // Draws on a copy of the graphics, so the hint and color set here do not leak to other
    // painting; the copy is disposed at the end.
    val g2 = g.create() as Graphics2D
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2.color = color
    // The arc follows the UI scale: at 200% the arc of 16 becomes 32.
    val arc = JBUIScale.scale(16)
    // Width and height minus one keep the right and bottom edges inside the painted area.
    g2.drawRoundRect(x, y, width - 1, height - 1, arc, arc)
    g2.dispose()
  }

  override fun getBorderInsets(c: Component): Insets = Insets(1, 1, 1, 1)

  override fun isBorderOpaque(): Boolean = false
}
