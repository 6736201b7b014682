/*
 * Supplies theme-named colors for the enable button's fill and border, both falling back to one
 * blue.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ui.JBColor

internal object EnableButtonColors {
  private val blueColor = JBColor(0x1d73bf, 0x134d80)
  val backgroundColor = JBColor.namedColor("Plugins.Button.updateBackground", blueColor)
  val borderColor = JBColor.namedColor("Plugins.Button.updateBorderColor", blueColor)
}
