// Stands in for the IDE platform's localisation context annotations: markers with no behaviour.
package com.intellij.openapi.util

import kotlin.annotation.AnnotationTarget.*

object NlsContexts {
  @Target(TYPE, VALUE_PARAMETER, FUNCTION, PROPERTY, FIELD)
  annotation class Label
}
