/*
 * Stacks option cards vertically within a fixed total height. One card gets the height that is
 * left over, and the others get a fixed minimized height. The current selection comes from a
 * property reference owned elsewhere. In the Selected state the heights are fixed; in the
 * Selecting state, the previous card and the new card trade height in proportion to t, so the
 * total stays constant. Each invalidation triggers an immediate relayout and repaint.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.AbstractLayoutManager
import com.intellij.util.ui.JBUI
import java.awt.Container
import java.awt.Dimension
import kotlin.reflect.KMutableProperty0

/**
 * These are getters, so each access scales again and picks up UI scale changes.
 */
private val minimizedHeight: Int
  get() = JBUIScale.scale(44)
private val bottomInset: Int
  get() = JBUIScale.scale(4)
private val vgap: Int
  get() = JBUIScale.scale(12)

internal class OptionsPanelLayout(
  selectionState: KMutableProperty0<SelectionState>
) : AbstractLayoutManager() {
  // Delegates to the supplied property, so each layout pass reads the owner's current state.
  private var animationState by selectionState

  override fun preferredLayoutSize(parent: Container): Dimension? {
    return Dimension(JBUI.scale(OPTION_WIDTH + ARROW_WIDTH), getTotalPreferredHeight())
  }

  // Invalidating the container lays it out at once, so each animation step that invalidates is
  // applied immediately.
  override fun invalidateLayout(target: Container) {
    layoutContainer(target)
  }

  override fun layoutContainer(parent: Container) {
    // A local copy reads the delegated state once and lets the when branches smart-cast it.
    val animationState = animationState
    val maximizedHeight = getMaximizedOptionHeight(parent)
    when (animationState) {
      is SelectionState.Selected -> {
        var height = 0
        parent.components.forEachIndexed { idx, c ->
          if (idx == animationState.index) {
            c.setBounds(0, height, optionWidth, maximizedHeight)
            c.doLayout()
            c.repaint()
            height += maximizedHeight
          }
          else {
            c.setBounds(0, height, optionWidth, minimizedHeight)
            c.doLayout()
            c.repaint()
            height += minimizedHeight
          }
          height += vgap
        }
      }
      is SelectionState.Selecting -> {
        var height = 0
        parent.components.forEachIndexed { idx, c ->
          if (idx == animationState.prevSelectedIndex) {
            // The previous card loses exactly what the new card gains (same truncated amount).
            // Example: max 296, min 44, t = 0.5 gives 126, so both cards become 170.
            val maximizedS = (maximizedHeight - minimizedHeight) * animationState.t
            val newHeight = maximizedHeight - maximizedS.toInt()
            c.setBounds(0, height, optionWidth, newHeight)
            c.doLayout()
            c.repaint()
            height += newHeight
          }
          else if (idx == animationState.newSelectedIndex) {
            val maximizedS = (maximizedHeight - minimizedHeight) * animationState.t
            val newHeight = minimizedHeight + maximizedS.toInt()
            c.setBounds(0, height, optionWidth, newHeight)
            c.doLayout()
            c.repaint()
            height += newHeight
          }
          else {
            // Idle cards are only positioned, not laid out or repainted again.
            c.setBounds(0, height, optionWidth, minimizedHeight)
            height += minimizedHeight
          }
          height += vgap
        }
      }
    }
    parent.repaint()
  }

  // Height left for the expanded option once the minimized ones, the gaps and the bottom inset are taken.
  private fun getMaximizedOptionHeight(target: Container): Int {
    val minimizedChild = target.componentCount - 1
    if (minimizedChild < 0) return 0
    // Example at scale 1 with three cards: 424 - 2*44 - 4 - 3*12 = 296.
    return getTotalPreferredHeight() - minimizedChild * minimizedHeight - bottomInset - target.componentCount * vgap
  }

  private fun getTotalPreferredHeight() = JBUIScale.scale(424)
  private val optionWidth: Int get() = JBUIScale.scale(OPTION_WIDTH)
}
