/*
 * Holds the state of one promo-window display and forwards each UI event to
 * AiPromoWindowStatistics. It adds the current section to slide events and the current slide to
 * button clicks. windowShown must run first because it starts the timer.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.llmInstaller.ui.promo.AiPromoWindowStatistics.Section
import com.intellij.llmInstaller.ui.promo.AiPromoWindowStatistics.SectionButtonType
import kotlin.time.TimeSource

/**
 * Tracks the state during one display of the promo window.
 */
internal class AiPromoWindowStatisticsSink {
  private var shownTime: TimeSource.Monotonic.ValueTimeMark? = null
  private var section = Section.Local
  private var slide = ""
  private var slideIndex = 0
  private var totalSlidesShown = 0

  fun windowShown() {
    AiPromoWindowStatistics.windowShown()
    shownTime = TimeSource.Monotonic.markNow()
  }

  fun sectionSelected(section: Section) {
    this.section = section
    AiPromoWindowStatistics.sectionShown(section)
  }

  fun slideShown(slide: String, index: Int) {
    this.slide = slide
    this.slideIndex = index
    // Counts every call, including repeats of the same slide.
    totalSlidesShown++
    AiPromoWindowStatistics.slideShown(slide, section, index)
  }

  fun buttonClicked(buttonType: SectionButtonType) {
    AiPromoWindowStatistics.buttonClicked(buttonType, slide)
  }

  fun windowClosed() {
    // Returns without logging if the window was never shown. Elapsed time is truncated, so 12.9 s
    // becomes 12.
    val displayTimeSec = shownTime?.elapsedNow()?.inWholeSeconds?.toInt() ?: return
    AiPromoWindowStatistics.windowClosed(section, slide, totalSlidesShown, displayTimeSec)
  }
}
