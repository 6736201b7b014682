/*
 * Collects components, each with its own update function, so that a single progress value drives
 * all of them together.
 */
package com.intellij.llmInstaller.ui.promo

import javax.swing.JComponent

private typealias AnimatorFn<T> = (T, Float) -> Unit

/**
 * t goes from 0 to 1
 */
class Animator {
  private val elementsToAnimate: MutableList<Pair<JComponent, AnimatorFn<JComponent>>> = mutableListOf()

  /**
   * The cast lets components of different types share one list. It holds because each function is
   * stored in a pair with the element it was registered for.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : JComponent> addToAnimator(element: T, animator: AnimatorFn<T>) {
    elementsToAnimate += element to animator as AnimatorFn<JComponent>
  }

  /**
   * Calls every registered function with its own element and t, in the order they were registered.
   */
  fun animate(t: Float) {
    elementsToAnimate.forEach { (element, animator) ->
      animator.invoke(element, t)
    }
  }
}
