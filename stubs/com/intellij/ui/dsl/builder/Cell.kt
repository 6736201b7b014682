// Stands in for the IDE platform's Kotlin UI DSL: cells, placeholders, alignment and gaps.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.HyperlinkEvent

/**
 * Cells and placeholders collect alignment, gaps and visibility, and constraints() turns them into
 * GridBagConstraints for a row's GridBagLayout, unlike the platform, whose DSL places cells with
 * its own grid layout.
 */
sealed interface Align

sealed interface AlignX : Align {
  object LEFT : AlignX
  object CENTER : AlignX
  object RIGHT : AlignX
  object FILL : AlignX
}

/**
 * Has no BOTTOM, unlike the platform's AlignY.
 */
sealed interface AlignY : Align {
  object TOP : AlignY
  object CENTER : AlignY
  object FILL : AlignY
}

/**
 * Only SMALL here; the platform's RightGap also has COLUMNS.
 */
enum class RightGap { SMALL }

object DslComponentProperty {
  /** Client property key; the value is a [VerticalComponentGap]. */
  const val VERTICAL_COMPONENT_GAP: String = "dsl.verticalComponentGap"
}

/** false on a side drops the default vertical gap of the component on that side. */
data class VerticalComponentGap(val top: Boolean = true, val bottom: Boolean = true)

fun interface HyperlinkEventAction {
  fun hyperlinkActivated(e: HyperlinkEvent)
  fun hyperlinkEntered(e: HyperlinkEvent) {}
  fun hyperlinkExited(e: HyperlinkEvent) {}
}

/** Layout settings shared by [Cell] and [Placeholder]; [view] is what goes into the row. */
abstract class CellBase<out SELF> internal constructor(internal val view: JComponent) {
  private var alignX: AlignX = AlignX.LEFT
  private var alignY: AlignY = AlignY.CENTER
  private var rightGap: RightGap? = null
  private var customGaps: UnscaledGaps? = null
  internal var visible = true

  @Suppress("UNCHECKED_CAST")
  private fun self(): SELF = this as SELF

  fun align(align: Align): SELF {
    when (align) {
      is AlignX -> alignX = align
      is AlignY -> alignY = align
    }
    return self()
  }

  fun gap(rightGap: RightGap): SELF = self().also { this.rightGap = rightGap }

  /** Replaces all default gaps around the cell. */
  fun customize(customGaps: UnscaledGaps): SELF = self().also { this.customGaps = customGaps }

  fun visibleIf(predicate: ComponentPredicate): SELF {
    predicate.bind {
      visible = it
      updateVisibility()
    }
    return self()
  }

  fun visibleIf(property: ObservableProperty<Boolean>): SELF = visibleIf(ComponentPredicate.fromObservableProperty(property))

  fun enabledIf(property: ObservableProperty<Boolean>): SELF {
    ComponentPredicate.fromObservableProperty(property).bind { view.isEnabled = it }
    return self()
  }

  internal open fun updateVisibility() {
    view.isVisible = visible
  }

  internal val fillsX: Boolean get() = alignX == AlignX.FILL

  internal fun constraints(x: Int, last: Boolean, grows: Boolean, spacing: SpacingConfiguration) = GridBagConstraints().apply {
    gridx = x
    weightx = if (grows) 1.0 else 0.0
    weighty = 1.0
    val column = when (alignX) { AlignX.LEFT, AlignX.FILL -> 0; AlignX.CENTER -> 1; AlignX.RIGHT -> 2 }
    val line = when (alignY) { AlignY.TOP -> 0; AlignY.CENTER, AlignY.FILL -> 1 }
    anchor = ANCHORS[line * 3 + column]
    fill = when {
      alignX == AlignX.FILL && alignY == AlignY.FILL -> GridBagConstraints.BOTH
      alignX == AlignX.FILL -> GridBagConstraints.HORIZONTAL
      alignY == AlignY.FILL -> GridBagConstraints.VERTICAL
      else -> GridBagConstraints.NONE
    }
    insets = customGaps?.let { Insets(it.top, it.left, it.bottom, it.right) } ?: run {
      val vertical = view.getClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP) as? VerticalComponentGap
      val right = when {
        last -> 0
        rightGap == RightGap.SMALL -> spacing.horizontalSmallGap
        else -> spacing.horizontalDefaultGap
      }
      Insets(
        if (vertical?.top == false) 0 else spacing.verticalComponentGap, 0,
        if (vertical?.bottom == false) 0 else spacing.verticalComponentGap, right
      )
    }
  }

  private companion object {
    val ANCHORS = intArrayOf(
      GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST,
      GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST,
    )
  }
}

class Cell<out T : JComponent> internal constructor(val component: T) : CellBase<Cell<T>>(component) {
  fun applyToComponent(task: T.() -> Unit): Cell<T> = also { component.task() }
}

/** An empty slot; setting [component] shows it at once. An empty placeholder takes no space. */
class Placeholder internal constructor() : CellBase<Placeholder>(JPanel(BorderLayout()).apply { isOpaque = false }) {
  var component: JComponent? = null
    set(value) {
      field = value
      view.removeAll()
      if (value != null) view.add(value, BorderLayout.CENTER)
      updateVisibility()
      view.revalidate()
      view.repaint()
    }

  init {
    updateVisibility()
  }

  override fun updateVisibility() {
    view.isVisible = visible && component != null
  }
}

internal fun ComponentPredicate.bind(apply: (Boolean) -> Unit) {
  apply(invoke())
  addListener(apply)
}
