package com.intellij.llmInstaller.ui

import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.Scrollable
import javax.swing.SwingConstants

/**
 * A panel shown while the AI plugin cannot be used: the banner, the content of the subclass and its
 * buttons below.
 */
abstract class AIAssistantDisabledBasePanel(@Suppress("UNUSED_PARAMETER") project: Project) : JPanel(BorderLayout()) {
  /**
   * Runs in the superclass constructor: createContent and createButtonsContent must not rely on
   * subclass properties, which are not yet initialised.
   */
  init {
    add(panel {
      contentWithBanner(this) {
        createContent()
        row {
          cell(createButtonsContent()).align(AlignX.FILL)
        }
      }
    }.borderlessScrollPane(), BorderLayout.CENTER)
  }

  protected abstract fun Panel.createContent()

  protected abstract fun createButtonsContent(): JComponent
}

/**
 * Adds the banner on its strip to the parent, and the content below it, which takes the spare
 * height.
 */
internal fun contentWithBanner(parent: Panel, content: Panel.() -> Unit) {
  parent.row {
    // Width follows the banner icon and height the scaled Banner.HEIGHT; with no gaps, the strip
    // reaches the panel's edges.
    cell(JLabel(Banner.getICON()).apply {
      isOpaque = true
      background = Banner.BACKGROUND
      preferredSize = Dimension(icon.iconWidth, JBUI.scale(Banner.HEIGHT))
    }).align(AlignX.FILL).customize(UnscaledGaps.EMPTY)
  }
  // The content row is resizable, so it takes the height left under the banner.
  parent.row {
    cell(panel(content).apply { border = JBUI.Borders.empty(16, 20, 0, 20) }).align(AlignX.FILL).align(AlignY.FILL)
  }.resizableRow()
}

/**
 * Wraps the component in a scroll pane without a border; the component fills the width of the
 * viewport and at least its height.
 */
internal fun JComponent.borderlessScrollPane(): JScrollPane {
  val view = object : JPanel(BorderLayout()), Scrollable {
    override fun getPreferredScrollableViewportSize(): Dimension = preferredSize
    override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int) = JBUI.scale(16)
    override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int) =
      if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width
    override fun getScrollableTracksViewportWidth() = true
    // Stretches to the viewport only when the viewport is taller than the content; otherwise the
    // content keeps its preferred height and scrolls.
    override fun getScrollableTracksViewportHeight() = parent.height > preferredSize.height
  }
  view.add(this)
  return JScrollPane(view).apply { border = JBUI.Borders.empty(0, 0, 0, 0) }
}
