// Stands in for the org.jetbrains.annotations library: marker annotations with no behaviour.
package org.jetbrains.annotations

import kotlin.annotation.AnnotationTarget.*

@Target(TYPE, FUNCTION, PROPERTY)
annotation class Nls

object ApiStatus {
  annotation class Internal
  annotation class Experimental
}
