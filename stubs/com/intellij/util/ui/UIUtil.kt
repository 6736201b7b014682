// Stands in for the IDE platform's UI helpers, on Swing's defaults.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Image
import java.awt.LayoutManager2
import java.awt.Toolkit
import java.awt.image.FilteredImageSource
import java.awt.image.ImageFilter
import javax.swing.UIManager

object UIUtil {
  const val HTML_MIME: String = "text/html"
  val TRANSPARENT_COLOR: Color = Color(0, 0, 0, 0)

  fun getPanelBackground(): Color = UIManager.getColor("Panel.background") ?: Color.WHITE

  fun forEachComponentInHierarchy(root: Component, action: (Component) -> Unit) {
    action(root)
    if (root is Container) root.components.forEach { forEachComponentInHierarchy(it, action) }
  }
}

object StartupUiUtil {
  /** Dark when the look and feel's panel background is dark. */
  fun isDarkTheme(): Boolean {
    // The platform asks the current theme whether it is dark instead of measuring this colour.
    val background = UIUtil.getPanelBackground()
    return (background.red * 299 + background.green * 587 + background.blue * 114) / 1000 < 128
  }
}

object MacUIUtil {
  /**
   * Always false here; the platform works it out on macOS.
   */
  val USE_QUARTZ: Boolean = false
}

object ImageUtil {
  fun filter(image: Image, filter: ImageFilter): Image =
    Toolkit.getDefaultToolkit().createImage(FilteredImageSource(image.source, filter))
}

abstract class AbstractLayoutManager : LayoutManager2 {
  override fun addLayoutComponent(comp: Component, constraints: Any?) {}
  override fun addLayoutComponent(name: String?, comp: Component) {}
  override fun removeLayoutComponent(comp: Component) {}
  override fun minimumLayoutSize(parent: Container): Dimension? = preferredLayoutSize(parent)
  override fun maximumLayoutSize(target: Container): Dimension = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
  override fun getLayoutAlignmentX(target: Container): Float = 0.5f
  override fun getLayoutAlignmentY(target: Container): Float = 0.5f
}
