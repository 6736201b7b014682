package com.intellij.llmInstaller.ui.promo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Starts the shown video slide after the carousel's delay; cancelling the job keeps it from
 * starting.
 */
internal class SlideCarouselDelayedVideoStart(
  private val carousel: SlideCarousel,
  private val controller: SlideCarousel.VideoController,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is unused; cancelling the job running this stops it during the delay.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    delay(carousel.delayBeforeStartVideo)
    controller.executor.executeWhenLoaded("playVideo()")
  }
}
