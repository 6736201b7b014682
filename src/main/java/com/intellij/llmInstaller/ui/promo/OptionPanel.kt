/*
 * Draws a rounded option card that stacks a top panel and a bottom panel and shows its selection
 * state through its fill. While the shared selected property is true, it paints the gradient image
 * clipped to the rounded shape. Otherwise it shows a hover fill while the mouse is over it. A
 * separate animation calls animateDeselection with a progress value, which fades the gradient and
 * blends the border color step by step.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ide.ui.laf.darcula.DarculaNewUIUtil
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButtonUI
import com.intellij.openapi.observable.properties.ObservableBooleanProperty
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.JPanel

internal class OptionPanel(
  private val isSelected: ObservableBooleanProperty,
  private val gradientImage: Image,
  topPanel: JPanel,
  bottomPanel: JPanel,
  val selectedBorderColor: Color,
) : JPanel() {
  private var hovered: Boolean = false
  private val defaultBorderColor: Color

  init {
    // Layering the default background twice over the panel color, against once for the fill below,
    // gives the border a different tone from the card body.
    defaultBorderColor = DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(
      DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(
        UIUtil.getPanelBackground()
      )
    )
    // The card is non-opaque so Swing skips the rectangular background; paintComponent fills only
    // the rounded shape, so the parent shows through the corners.
    isOpaque = false
    background = DisclosureButtonUI.DEFAULT_BACKGROUND.getOpaqueBackground(UIUtil.getPanelBackground())
    layout = BorderLayout()
    border = RoundedBorder(defaultBorderColor)

    topPanel.isOpaque = false
    topPanel.border = JBUI.Borders.empty(JBInsets(6, 16, 12, 16))
    add(topPanel, BorderLayout.NORTH)

    bottomPanel.isOpaque = false
    bottomPanel.border = JBUI.Borders.empty(JBInsets(0, 16, 12, 16))
    add(bottomPanel, BorderLayout.SOUTH)

    // The mouse listener ignores events while the card is selected, so hover is cleared on
    // selection; otherwise a stale hover fill would return after deselection.
    isSelected.afterChange {
      repaint()
      if (it) hovered = false
    }

    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        if (!isSelected.get()) {
          hovered = true
          repaint()
        }
      }

      override fun mouseExited(e: MouseEvent) {
        if (!isSelected.get()) {
          hovered = false
          repaint()
        }
      }
    })
  }

  override fun paintComponent(g: Graphics) {
    val r = Rectangle(0, 0, width, height)
    // Removing the insets keeps the base fill inside the border.
    JBInsets.removeFrom(r, insets)
    DarculaNewUIUtil.fillRoundedRectangle(g, r, background, JBUIScale.scale(16.0f))

    if (isSelected.get()) {
      val g2 = g.create() as Graphics2D
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

      // The clip uses the full bounds rather than the inset rectangle, so the gradient also covers
      // the border area, with the same 16-pixel corner radius.
      val roundRect = RoundRectangle2D.Float(
        0f, 0f,
        width.toFloat(), height.toFloat(),
        JBUIScale.scale(16.0f), JBUIScale.scale(16.0f)
      )
      g2.clip(roundRect)

      // The value given to TransparencyFilter falls from 1 at t = 0 to 0 at t = 1; t stays 0 until
      // animateDeselection is called.
      val newImage = ImageUtil.filter(gradientImage, TransparencyFilter(1 - t))
      g2.drawImage(newImage, 0, 0, width, height, this)

      g2.dispose()
    }
    else if (hovered) {
      DarculaNewUIUtil.fillRoundedRectangle(g, r, DisclosureButtonUI.HOVER_BACKGROUND, JBUIScale.scale(16.0f))
    }
  }

  /**
   * Progress of the deselection animation; only the gradient filter and the border blend read it.
   */
  private var t: Float = 0f

  fun animateDeselection(t: Float) {
    this.t = t
    // A new border is built on each step, blending the selected and default colors at the current
    // t.
    border = RoundedBorder(blendColors(selectedBorderColor, defaultBorderColor, t))
    repaint()
  }

}
