// Stands in for small IDE platform components: the spinner icon, the inline banner and the
// ancestor listener adapter.
package com.intellij.ui

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.Timer
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/**
 * The spinner is an arc whose angle follows the clock. Each paint with a component schedules a
 * single repaint 50 ms later, so it turns only while it keeps being painted.
 */
interface AnimatedIcon : Icon {
  /** A turning arc; each paint asks its component to repaint a little later. */
  class Default : AnimatedIcon {
    override fun getIconWidth() = 16
    override fun getIconHeight() = 16

    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      val g2 = g.create() as Graphics2D
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = JBUI.CurrentTheme.Label.disabledForeground()
      g2.stroke = BasicStroke(2f)
      g2.drawArc(x + 2, y + 2, 12, 12, (System.currentTimeMillis() / 3 % 360).toInt(), 270)
      g2.dispose()
      if (c != null) Timer(50) { c.repaint() }.apply { isRepeats = false }.start()
    }

    companion object {
      val INSTANCE: AnimatedIcon = Default()
    }
  }
}

class InlineBanner(message: String) : JPanel(BorderLayout()) {
  private val label = JLabel("<html>$message</html>")
  private val actions = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply { isOpaque = false }
  /**
   * The close button only hides the banner.
   */
  private val closeButton = JButton("×").apply { addActionListener { this@InlineBanner.isVisible = false } }

  init {
    border = JBUI.Borders.empty(8, 12, 8, 12)
    // The colour picks its light or dark variant when the banner is made, so a later theme switch
    // keeps it, unlike the platform's JBColor.
    background = JBColor(0xF5F8FE, 0x25324D)
    add(label, BorderLayout.CENTER)
    add(actions, BorderLayout.SOUTH)
    add(closeButton, BorderLayout.EAST)
  }

  fun setIcon(icon: Icon?): InlineBanner {
    label.icon = icon
    return this
  }

  fun addAction(name: String, action: () -> Unit): InlineBanner {
    actions.add(JLabel("<html><a href=''>$name</a></html>").apply {
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) = action()
      })
    })
    return this
  }

  fun showCloseButton(show: Boolean) {
    closeButton.isVisible = show
  }
}

open class AncestorListenerAdapter : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent) {}
  override fun ancestorRemoved(event: AncestorEvent) {}
  override fun ancestorMoved(event: AncestorEvent) {}
}
