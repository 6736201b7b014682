// Stands in for the IDE platform's observable property helpers: derived read-only views.
package com.intellij.openapi.observable.util

import com.intellij.openapi.observable.properties.ObservableBooleanProperty
import com.intellij.openapi.observable.properties.ObservableProperty

/**
 * These views recompute from their source on every get and map each change for their listeners.
 */
operator fun ObservableBooleanProperty.not(): ObservableBooleanProperty {
  val source = this
  return object : ObservableBooleanProperty {
    override fun get(): Boolean = !source.get()
    override fun afterChange(listener: (Boolean) -> Unit) = source.afterChange { listener(!it) }
  }
}

fun <T, R> ObservableProperty<T>.transform(map: (T) -> R): ObservableProperty<R> {
  val source = this
  return object : ObservableProperty<R> {
    override fun get(): R = map(source.get())
    override fun afterChange(listener: (R) -> Unit) = source.afterChange { listener(map(it)) }
  }
}
