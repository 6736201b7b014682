// Stands in for the IDE platform's observable properties: a value with change listeners.
package com.intellij.openapi.observable.properties

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

interface ObservableProperty<out T> {
  fun get(): T

  /** Calls [listener] with the new value after every `set`. */
  fun afterChange(listener: (T) -> Unit)
}

interface ObservableBooleanProperty : ObservableProperty<Boolean>

open class AtomicProperty<T>(initial: T) : ObservableProperty<T> {
  private val value = AtomicReference(initial)
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun get(): T = value.get()

  fun set(value: T) {
    this.value.set(value)
    listeners.forEach { it(value) }
  }

  override fun afterChange(listener: (T) -> Unit) {
    listeners += listener
  }
}

class AtomicBooleanProperty(initial: Boolean) : AtomicProperty<Boolean>(initial), ObservableBooleanProperty
