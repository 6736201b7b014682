/*
 * Shows a slide's description in the carousel's font, with horizontal padding and a fixed size.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import javax.swing.JLabel

/**
 * The description strip under a slide.
 */
internal class SlideCarouselDescriptionLabel(slide: SlideInfo, carousel: SlideCarousel) : JLabel(slide.description) {
  init {
    font = carousel.descriptionLabelFont
    border = JBUI.Borders.empty(0, 16, 0, 16)
    // JBDimension scales both the carousel width and the description height with the UI scale.
    preferredSize = JBDimension(CAROUSEL_WIDTH, DESCRIPTION_HEIGHT)
  }
}
