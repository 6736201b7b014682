package com.intellij.llmInstaller.ui.promo

import javax.swing.JComponent
import javax.swing.JScrollPane

/**
 * The viewport over the slide strip; it shows no scroll bars, only switchSlide moves it.
 */
internal class SlideCarouselScrollPane(view: JComponent) :
  JScrollPane(view, VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_NEVER) {
  init {
    // Transparent, so whatever lies behind the pane shows through.
    isOpaque = false
  }
}
