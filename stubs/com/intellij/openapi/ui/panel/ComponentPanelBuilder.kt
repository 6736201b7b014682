// Stands in for the IDE platform's component panel builder: the font of comments under components.
package com.intellij.openapi.ui.panel

import java.awt.Font
import javax.swing.plaf.FontUIResource
import javax.swing.plaf.UIResource

object ComponentPanelBuilder {
  /** One point smaller than [font], but not below 10; a look-and-feel font stays one, so a theme change resets it. */
  fun getCommentFont(font: Font): Font {
    val comment = font.deriveFont(maxOf(font.size2D - 1f, 10f))
    return if (font is UIResource) FontUIResource(comment) else comment
  }
}
