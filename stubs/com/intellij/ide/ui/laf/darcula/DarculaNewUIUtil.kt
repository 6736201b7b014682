// Stands in for the IDE platform's painting helpers.
package com.intellij.ide.ui.laf.darcula

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

/**
 * Draws on a copy of the graphics with antialiasing on, so the caller's rendering hints and colour
 * stay unchanged.
 */
object DarculaNewUIUtil {
  fun fillRoundedRectangle(g: Graphics, rect: Rectangle, color: Color, arc: Float) {
    val g2 = g.create() as Graphics2D
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2.color = color
    g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    g2.dispose()
  }
}
