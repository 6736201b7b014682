/*
 * Runs a time-based animation by sampling elapsed wall-clock time, passing it through the config's
 * easing function and handing the result to callbacks on the EDT. begin runs once, then step runs
 * repeatedly, then end runs once.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.PI
import kotlin.math.sin

/**
 * Maps 0..1 onto 0..1 along a quarter sine wave, so motion starts fast and slows down; for
 * example, 0.5 gives about 0.707.
 */
internal fun easeOutSine(x: Float): Float {
  return sin(x * PI.toFloat() / 2)
}

internal suspend fun runAnimation(animationConfig: AnimationConfig, begin: () -> Unit, step: (Float) -> Unit, end: () -> Unit) {
  val start = System.currentTimeMillis()
  withContext(Dispatchers.EDT) { begin.invoke() }

  var now = System.currentTimeMillis()
  // With a zero duration the loop never runs, so only begin and end are called. Because the loop
  // exits once elapsed time reaches the duration, step never receives a full 1, and end must set
  // the final state.
  while (now - start < animationConfig.duration.inWholeMilliseconds) {
    val t = (now - start).toFloat() / animationConfig.duration.inWholeMilliseconds
    val finalT = animationConfig.easingFn(t)

    withContext(Dispatchers.EDT) {
      step.invoke(finalT)
    }

    // Waits about 8 ms between frames.
    delay(8)
    now = System.currentTimeMillis()
  }
  withContext(Dispatchers.EDT) { end.invoke() }
}
