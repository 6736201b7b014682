/*
 * Paints a DisclosureButton as a rounded translucent pill whose tone changes on hover, with an
 * expand arrow at the right edge.
 */
package com.intellij.llmInstaller.ui.welcome.components

import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.DarculaNewUIUtil
import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.plaf.basic.BasicButtonUI

class DisclosureButtonUI : BasicButtonUI() {
  override fun installDefaults(b: AbstractButton) {
    super.installDefaults(b)
    // Opacity, border and focus painting are turned off because paint fills the rounded background
    // itself.
    b.isOpaque = false
    b.isBorderPainted = false
    b.isFocusPainted = false
    // The right inset adds ARROW_SPACE, giving 12 + 24 = 36 before scaling, so the text stops
    // short of the arrow drawn in paint.
    b.border = JBUI.Borders.empty(8, 12, 8, 12 + ARROW_SPACE)
    b.iconTextGap = JBUIScale.scale(8)
  }

  override fun paint(g: Graphics, c: JComponent) {
    val button = c as AbstractButton
    // Rollover is reported because DisclosureButton turns rollover on.
    val background = if (button.model.isRollover) HOVER_BACKGROUND else DEFAULT_BACKGROUND
    // The background is filled before super.paint, so the icon and text land on top of it.
    DarculaNewUIUtil.fillRoundedRectangle(g, Rectangle(0, 0, c.width, c.height), background, JBUIScale.scale(12f))
    super.paint(g, c)
    val arrow = AllIcons.Actions.ArrowExpand
    // The arrow's right edge sits 12 scaled pixels from the right border, and the arrow is centred
    // vertically.
    arrow.paintIcon(c, g, c.width - JBUIScale.scale(12) - arrow.iconWidth, (c.height - arrow.iconHeight) / 2)
  }

  companion object {
    private const val ARROW_SPACE = 24

    /**
     * Translucent black in the light theme and translucent white in the dark theme; the hover
     * color uses roughly twice the alpha.
     */
    val DEFAULT_BACKGROUND: Color = JBColor(Color(0, 0, 0, 0x0F), Color(255, 255, 255, 0x12))
    val HOVER_BACKGROUND: Color = JBColor(Color(0, 0, 0, 0x1F), Color(255, 255, 255, 0x24))
  }
}
