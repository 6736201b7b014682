// Stands in for the IDE platform's fonts, derived from Swing's label font.
package com.intellij.util.ui

import java.awt.Font
import javax.swing.UIManager

class JBFont private constructor(font: Font) : Font(font) {
  fun asBold(): JBFont = JBFont(deriveFont(BOLD))

  fun biggerOn(size: Float): JBFont = JBFont(deriveFont(size2D + size))

  fun lessOn(size: Float): JBFont = JBFont(deriveFont(size2D - size))

  companion object {
    // tryToScale is ignored; the platform scales the font when true.
    fun create(font: Font, tryToScale: Boolean): JBFont = JBFont(font)

    fun label(): JBFont = JBFont(UIManager.getFont("Label.font"))

    fun h1(): JBFont = label().biggerOn(9f).asBold()

    fun h3(): JBFont = label().biggerOn(3f)
  }
}
