/*
 * Holds an animation's total length and the easing function that reshapes its linear progress.
 */
package com.intellij.llmInstaller.ui.promo

import kotlin.time.Duration

internal data class AnimationConfig(
  val duration: Duration,
  val easingFn: (Float) -> Float
)
