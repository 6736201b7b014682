package com.intellij.llmInstaller.ui.promo

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Auto-advance: after the switch time, moves to the next slide if the finished slide is still the
 * shown one and no switch is running.
 */
internal class SlideCarouselAutoSwitch(
  private val slideSwitchTime: Duration,
  private val carousel: SlideCarousel,
  private val index: Int,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    delay(slideSwitchTime)
    // Checked after the wait: if the slide changed meanwhile or a switch is running, nothing
    // happens.
    if (carousel.currentSlide == index && !carousel.isAnimating) {
      carousel.switchSlide(SlideCarousel.Direction.Right)
    }
  }
}
