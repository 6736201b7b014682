/*
 * Renders an image slide as a panel that is painted with the image.
 */
package com.intellij.llmInstaller.ui.promo

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import javax.swing.JPanel

/**
 * Paints an image slide stretched over the whole component.
 */
internal class SlideCarouselImageComponent(private val image: Image) : JPanel() {
  override fun paintComponent(g: Graphics) {
    // The panel's own background is painted first, then the image is drawn over it.
    super.paintComponent(g)
    (g as Graphics2D).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
    // Drawing to the component's width and height stretches the image to fit, whatever its aspect
    // ratio; bilinear interpolation smooths the scaling.
    g.drawImage(image, 0, 0, width, height, this)
  }
}
