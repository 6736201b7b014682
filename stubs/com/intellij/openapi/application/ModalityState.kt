// Stands in for the IDE platform: ModalityState, a marker carried in a coroutine context.
package com.intellij.openapi.application

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ModalityState private constructor(private val name: String) {
  override fun toString(): String = "ModalityState.$name"

  companion object {
    private val NON_MODAL = ModalityState("NON_MODAL")
    private val ANY = ModalityState("ANY")

    fun current(): ModalityState = NON_MODAL
    fun any(): ModalityState = ANY
  }
}

private class ModalityStateElement(val state: ModalityState) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ModalityStateElement>
  override fun toString(): String = state.toString()
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityStateElement(this)
