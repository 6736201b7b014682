// Stands in for the IDE platform's disposable tree: children are disposed, last first, before their parent.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.IdentityHashMap

/**
 * Registering under a parent that is already disposed disposes the child at once, where the
 * platform throws.
 */
object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = java.util.Collections.newSetFromMap(IdentityHashMap<Disposable, Boolean>())

  fun newDisposable(): Disposable = object : Disposable {
    override fun dispose() {}
  }

  fun register(parent: Disposable, child: Disposable) {
    synchronized(this) {
      if (parent !in disposed) {
        children.getOrPut(parent) { mutableListOf() }.add(child)
        return
      }
    }
    dispose(child)
  }

  fun dispose(disposable: Disposable) {
    val own = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable).orEmpty()
    }
    own.asReversed().forEach { dispose(it) }
    disposable.dispose()
  }
}
