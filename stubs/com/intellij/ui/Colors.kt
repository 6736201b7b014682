// Stands in for the IDE platform's theme-aware colours: the dark variant when the look and feel is dark.
package com.intellij.ui

import com.intellij.util.ui.StartupUiUtil
import java.awt.Color
import javax.swing.UIManager

/**
 * The theme is fixed at construction, unlike the platform's JBColor, which follows later theme
 * switches.
 */
open class JBColor(regular: Color, dark: Color) : Color((if (StartupUiUtil.isDarkTheme()) dark else regular).rgb, true) {
  constructor(regular: Int, dark: Int) : this(Color(regular), Color(dark))

  companion object {
    fun namedColor(name: String, default: Color): Color = UIManager.getColor(name) ?: default
  }
}

object Gray {
  val x00: Color = Color(0, 0, 0)
}

object ColorUtil {
  fun fromHex(hex: String): Color = Color(hex.removePrefix("#").toLong(16).toInt())

  fun toHex(color: Color): String = "%02x%02x%02x".format(color.red, color.green, color.blue)
}
