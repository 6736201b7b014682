// Stands in for the IDE platform's UI scale: Swing's default scale of 1 unless the system
// property idea.ui.scale sets another.
package com.intellij.ui.scale

object JBUIScale {
  private val factor: Float get() = System.getProperty("idea.ui.scale")?.toFloatOrNull() ?: 1f

  fun scale(value: Int): Int = Math.round(value * factor)

  fun scale(value: Float): Float = value * factor
}
