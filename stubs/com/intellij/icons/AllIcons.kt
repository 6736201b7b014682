// Stands in for the IDE platform's icon set: plain drawn shapes.
package com.intellij.icons

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon

object AllIcons {
  private class Polyline(private val color: Color?, private vararg val points: Int) : Icon {
    override fun getIconWidth() = 16
    override fun getIconHeight() = 16

    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      val g2 = g.create() as Graphics2D
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      // Without a color the stroke follows the painting component's foreground, or gray when there
      // is none; the platform's icons come from image resources instead.
      g2.color = color ?: c?.foreground ?: Color.GRAY
      g2.stroke = BasicStroke(1.5f)
      val xs = IntArray(points.size / 2) { x + points[it * 2] }
      val ys = IntArray(points.size / 2) { y + points[it * 2 + 1] }
      g2.drawPolyline(xs, ys, xs.size)
      g2.dispose()
    }
  }

  object Actions {
    val ArrowCollapse: Icon = Polyline(null, 10, 3, 5, 8, 10, 13)
    val ArrowExpand: Icon = Polyline(null, 6, 3, 11, 8, 6, 13)
  }

  object General {
    val GreenCheckmark: Icon = Polyline(Color(0x5FB865), 3, 8, 7, 12, 13, 4)
  }
}
