// Stands in for the IDE platform's icon scaling.
package com.intellij.util

import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon

object IconUtil {
  /**
   * The ancestor argument is ignored here; the platform takes the scale context from it.
   */
  fun scale(icon: Icon, ancestor: Component?, scale: Float): Icon = object : Icon {
    override fun getIconWidth() = Math.round(icon.iconWidth * scale)
    override fun getIconHeight() = Math.round(icon.iconHeight * scale)

    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      val g2 = g.create() as Graphics2D
      g2.translate(x, y)
      g2.scale(scale.toDouble(), scale.toDouble())
      icon.paintIcon(c, g2, 0, 0)
      g2.dispose()
    }
  }
}
