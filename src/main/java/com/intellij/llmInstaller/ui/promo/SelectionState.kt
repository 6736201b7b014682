package com.intellij.llmInstaller.ui.promo

/**
 * Either one option is selected, or the selection moves from one option to another; t runs from
 * 0 to 1 during the move.
 */
internal sealed interface SelectionState {
  /**
   * index counts the container's children in order, from 0.
   */
  data class Selected(val index: Int) : SelectionState

  data class Selecting(val t: Float, val prevSelectedIndex: Int, val newSelectedIndex: Int) : SelectionState
}
