// Stands in for the IDE platform's Kotlin UI DSL: gaps in pixels around a cell or a row.
package com.intellij.ui.dsl.gridLayout

data class UnscaledGaps(val top: Int = 0, val left: Int = 0, val bottom: Int = 0, val right: Int = 0) {
  companion object {
    val EMPTY: UnscaledGaps = UnscaledGaps()
  }
}

data class UnscaledGapsY(val top: Int = 0, val bottom: Int = 0)
