// Stands in for the IDE platform's Disposable.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}
