// Stands in for the IDE platform: ModalityState; the stand-in has no modal states, so its context
// element adds nothing.
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ModalityState private constructor() {
  companion object {
    private val NON_MODAL = ModalityState()
    private val ANY = ModalityState()

    /**
     * Always non-modal, even inside modal dialogs.
     */
    fun current(): ModalityState = NON_MODAL
    fun any(): ModalityState = ANY
  }
}

@Suppress("UnusedReceiverParameter")
fun ModalityState.asContextElement(): CoroutineContext = EmptyCoroutineContext
