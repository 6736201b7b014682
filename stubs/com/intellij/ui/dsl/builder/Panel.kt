// Stands in for the IDE platform's Kotlin UI DSL: `panel { row { ... } }` built on GridBagLayout.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.impl.DslLabel
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.layout.ComponentPredicate
import java.awt.Color
import java.awt.Container
import java.awt.Dimension
import java.awt.Cursor
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.GridBagLayoutInfo
import java.awt.Insets
import java.awt.event.ActionEvent
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.UIManager

interface SpacingConfiguration {
  val horizontalSmallGap: Int
  val horizontalDefaultGap: Int
  /** Above and below every component. */
  val verticalComponentGap: Int
  /** After a row marked with [Row.mediumSpaceAfter]. */
  val verticalMediumGap: Int
}

open class EmptySpacingConfiguration : SpacingConfiguration {
  override val horizontalSmallGap: Int = 0
  override val horizontalDefaultGap: Int = 0
  override val verticalComponentGap: Int = 0
  override val verticalMediumGap: Int = 0
}

private object DefaultSpacingConfiguration : SpacingConfiguration {
  override val horizontalSmallGap = 6
  override val horizontalDefaultGap = 16
  override val verticalComponentGap = 4
  override val verticalMediumGap = 20
}

// Always lays out at preferred sizes (GridBagLayout would switch every component to its minimum size
// when squeezed); the growing cells and rows give up the missing space instead.
private class PreferredGridBagLayout : GridBagLayout() {
  override fun getLayoutInfo(parent: Container, sizeflag: Int): GridBagLayoutInfo = super.getLayoutInfo(parent, PREFERREDSIZE)

  // GridBagLayout gives no bounds at all to a component without height, so a row is at least one
  // pixel high and gets its width.
  override fun preferredLayoutSize(parent: Container): Dimension = super.preferredLayoutSize(parent).apply { height = maxOf(height, 1) }

  // Heights that follow the width (wrapped text, proportional previews) are known only once the
  // children have their widths; when they change, the layout runs again.
  override fun layoutContainer(parent: Container) {
    val before = parent.components.map { it.preferredSize }
    super.layoutContainer(parent)
    if (parent.components.map { it.preferredSize } != before) SwingUtilities.invokeLater { parent.revalidate() }
  }
}

fun panel(init: Panel.() -> Unit): DialogPanel = Panel().apply(init).build()

/** Rows top to bottom; spare height goes to rows marked [Row.resizableRow], else below the last row. */
class Panel internal constructor() {
  private val rows = mutableListOf<Row>()
  private var spacing: SpacingConfiguration = DefaultSpacingConfiguration

  fun row(init: Row.() -> Unit): Row = Row(spacing).also {
    rows += it
    it.init()
  }

  /** Rows made inside [init] use [spacingConfiguration]. */
  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) {
    val saved = spacing
    spacing = spacingConfiguration
    try {
      init()
    }
    finally {
      spacing = saved
    }
  }

  internal fun build(): DialogPanel {
    val result = DialogPanel(PreferredGridBagLayout())
    rows.forEachIndexed { index, row ->
      result.add(row.build(), GridBagConstraints().apply {
        gridy = index
        weightx = 1.0
        weighty = if (row.resizable) 1.0 else 0.0
        fill = if (row.resizable) GridBagConstraints.BOTH else GridBagConstraints.HORIZONTAL
        insets = Insets(row.topGap, 0, row.bottomGap, 0)
      })
    }
    if (rows.none { it.resizable }) {
      result.add(Box.createVerticalGlue(), GridBagConstraints().apply { gridy = rows.size; weighty = 1.0 })
    }
    return result
  }
}

/** Cells left to right; the FILL cells, or else the last cell, take the spare width. */
class Row internal constructor(private val spacing: SpacingConfiguration) {
  private val view = JPanel(PreferredGridBagLayout()).apply { isOpaque = false }
  private val cells = mutableListOf<CellBase<*>>()
  internal var resizable = false
  internal var topGap = 0
  internal var bottomGap = 0

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { cells += it }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  /** HTML text, wrapped at [maxLineLength] characters (Int.MAX_VALUE: no wrapping); links open the browser. */
  fun text(text: String, maxLineLength: Int = 70): Cell<JEditorPane> = cell(DslLabel(text, maxLineLength, false))

  fun comment(comment: String): Cell<JEditorPane> = cell(DslLabel(comment, 70, true))

  fun button(text: String, actionListener: (ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { addActionListener { actionListener(it) } })

  /**
   * A flat JButton here; the platform's link() gives a Cell<ActionLink>.
   */
  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> = cell(JButton(text).apply {
    isContentAreaFilled = false
    isBorderPainted = false
    isFocusPainted = false
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    foreground = UIManager.getColor("Component.linkColor") ?: Color(0x3574F0)
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    addActionListener { action(it) }
  })

  fun placeholder(): Placeholder = Placeholder().also { cells += it }

  /** Replaces the row's gaps above and below. */
  fun customize(customRowGaps: UnscaledGapsY): Row = also {
    topGap = customRowGaps.top
    bottomGap = customRowGaps.bottom
  }

  fun resizableRow(): Row = also { resizable = true }

  fun mediumSpaceAfter(): Row = also { bottomGap = spacing.verticalMediumGap }

  fun visibleIf(property: ObservableProperty<Boolean>): Row = also {
    ComponentPredicate.fromObservableProperty(property).bind { view.isVisible = it }
  }

  internal fun build(): JComponent {
    val anyFill = cells.any { it.fillsX }
    cells.forEachIndexed { index, cell ->
      val last = index == cells.lastIndex
      view.add(cell.view, cell.constraints(index, last, cell.fillsX || (last && !anyFill), spacing))
    }
    // Takes the spare width only while every growing cell is hidden, so the rest stay on the left.
    view.add(Box.createHorizontalGlue(), GridBagConstraints().apply { gridx = cells.size; weightx = 0.001 })
    return view
  }
}
