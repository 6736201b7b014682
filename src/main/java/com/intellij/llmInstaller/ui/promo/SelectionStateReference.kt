/*
 * Gives OptionsPanelLayout a mutable property reference to a chooser's selectionState, and get and
 * set cast the receiver to read and write that property directly.
 */
package com.intellij.llmInstaller.ui.promo

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SelectionStateReference(receiver: AnimatedOptionChooser) : MutablePropertyReference0Impl(
  receiver,
  AnimatedOptionChooser::class.java,
  "selectionState",
  "getSelectionState()Lcom/intellij/llmInstaller/ui/promo/SelectionState;",
  0,
) {
  override fun get(): Any? = (receiver as AnimatedOptionChooser).selectionState

  override fun set(value: Any?) {
    (receiver as AnimatedOptionChooser).selectionState = value as SelectionState
  }
}
