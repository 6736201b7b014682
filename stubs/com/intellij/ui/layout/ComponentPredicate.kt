// Stands in for the IDE platform's Kotlin UI DSL: a boolean condition that reports its changes.
package com.intellij.ui.layout

import com.intellij.openapi.observable.properties.ObservableProperty

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)

  companion object {
    fun fromObservableProperty(property: ObservableProperty<Boolean>): ComponentPredicate =
      object : ComponentPredicate() {
        override fun invoke(): Boolean = property.get()
        override fun addListener(listener: (Boolean) -> Unit) = property.afterChange(listener)
      }
  }
}
