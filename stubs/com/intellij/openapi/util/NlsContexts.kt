// Stands in for the IDE platform's localisation context annotations: markers with no behaviour.
package com.intellij.openapi.util

import kotlin.annotation.AnnotationTarget.*

object NlsContexts {
  @Target(VALUE_PARAMETER)
  annotation class Label
}
