/*
 * Tests SlideCarousel on short timings: moves with wrap-around, jumps of several slides, a click
 * on a pager dot, and a video slide that starts after its delay, moves on when it ends and pauses
 * and resets when left. It also tests the statistics sink, which counts every slide shown but logs
 * the window's close only after windowShown. Each carousel runs its coroutines in one shared scope
 * that is cancelled after every test, and onSlideShown records each landing index.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.llmInstaller.HostTestCase
import com.intellij.llmInstaller.events
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.ui.promo.AiPromoWindowStatistics.Section
import com.intellij.llmInstaller.ui.promo.AiPromoWindowStatistics.SectionButtonType
import com.intellij.llmInstaller.ui.promo.SlideCarousel.Direction
import com.intellij.llmInstaller.waitUntil
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import javax.swing.JFrame
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SlideCarouselTest : HostTestCase() {
  /**
   * A SupervisorJob keeps one failing child from cancelling the others; stop() cancels the whole
   * scope after each test so no carousel timer outlives it.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val shown = mutableListOf<Int>()

  @AfterEach
  fun stop() = scope.cancel()

  /**
   * A 1×1 image slide that uses the same string for both text fields.
   */
  private fun image(id: String) = SlideInfo(SlideContent.Image(BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)), id, id)

  private fun carousel(slides: List<SlideInfo>) = onEdt {
    // A 300 ms switch time and a 200 ms video delay keep the waits below short.
    SlideCarousel(slides, scope, null, slideSwitchTime = 300.milliseconds, delayBeforeStartVideo = 200.milliseconds,
                  onSlideShown = { _, index -> shown += index })
  }

  /**
   * Starts a move and returns only once the animation has finished, so currentSlide is final.
   */
  private fun SlideCarousel.move(direction: Direction) {
    onEdt { switchSlide(direction) }
    waitUntil("the move") { !isAnimating }
  }

  @Test
  fun `moves wrap around both ends and pager jumps land on their slide`() {
    val carousel = carousel(List(4) { image("S$it") })
    carousel.move(Direction.Left)
    // Four slides: Left from 0 wraps to 3, Right from 3 wraps to 0, RightMany(3) from 0 gives 3
    // and LeftMany(2) from 3 gives 1.
    assertEquals(3, carousel.currentSlide)
    carousel.move(Direction.Right)
    assertEquals(0, carousel.currentSlide)
    carousel.move(Direction.RightMany(3))
    assertEquals(3, carousel.currentSlide)
    carousel.move(Direction.LeftMany(2))
    assertEquals(1, carousel.currentSlide)
    // Only the four landings are recorded; the starting slide 0 is not in the list.
    assertEquals(listOf(3, 0, 3, 1), shown)
  }

  @Test
  fun `a click on a dot jumps to its slide`() {
    val carousel = carousel(List(3) { image("S$it") })
    onEdt {
      // A fixed size and layout make the pager's position computable before the press.
      carousel.setSize(656, 438)
      carousel.doLayout()
      val insets = carousel.insets
      val width = carousel.width - insets.left - insets.right
      val x = insets.left + (width - 46) / 2 + 2 * 20 + 3
      carousel.dispatchEvent(MouseEvent(carousel, MouseEvent.MOUSE_PRESSED, 0, 0, x, carousel.height - 17 + 3, 1, false, MouseEvent.BUTTON1))
    }
    // The press is expected to land on slide index 2, and the sink logs it as a Pager turn.
    waitUntil("the jump") { carousel.currentSlide == 2 && !carousel.isAnimating }
    assertEquals(listOf(mapOf("button_type" to "Pager")), events("slide.turned"))
  }

  @Test
  fun `a video starts after its delay, moves on when it ends and pauses when it leaves`() {
    val video = SlideInfo(SlideContent.Video("file:/v.webm", "file:/v.png"), "video", "LocalCompletion")
    val carousel = carousel(listOf(video, image("GenerateTests")))
    // The video test puts the carousel in a visible frame.
    val frame = onEdt { JFrame().apply { add(carousel); pack(); isVisible = true } }
    val descriptors = SlideCarousel::class.declaredMemberProperties.single { it.name == "slideDescriptors" }
      .apply { isAccessible = true }.get(carousel) as List<*>
    // Reflection reads the private slideDescriptors list and takes the controller of the first
    // one, the video slide, to reach its browser.
    val controller = descriptors[0]!!.let { d -> d::class.memberProperties.single { it.name == "controller" }.apply { isAccessible = true }.getter.call(d) }
    val browser = (controller as SlideCarousel.VideoController).executor.getBrowser()

    // After the 200 ms delay the only script run so far is playVideo().
    waitUntil("the video to start") { browser.cefBrowser.executedScripts == listOf("playVideo()") }
    // The wait is longer than the 300 ms switch time, yet the video slide must stay while the
    // video plays.
    Thread.sleep(500)
    assertEquals(0, carousel.currentSlide)
    // Running the page's pending queries lets the video report its end, after which the carousel
    // moves to slide 1.
    onEdt { browser.runPageQueries() }
    waitUntil("the next slide") { carousel.currentSlide == 1 && !carousel.isAnimating }
    // Leaving the video slide pauses and then resets the video.
    assertEquals(listOf("playVideo()", "pauseVideo()", "resetVideo()"), browser.cefBrowser.executedScripts.take(3))
    // The image slide moves on by itself after the switch time and wraps back to slide 0.
    waitUntil("the image slide to move on by itself") { carousel.currentSlide == 0 }
    onEdt { frame.dispose() }
  }

  @Test
  fun `the statistics sink counts every slide shown and logs the close only after the window was shown`() {
    val sink = AiPromoWindowStatisticsSink()
    sink.slideShown("CloudCompletion", 0)
    // The window has not been shown yet, so this close is not logged.
    sink.windowClosed()
    assertTrue(events("window.closed").isEmpty())

    sink.windowShown()
    sink.sectionSelected(Section.Enterprise)
    sink.slideShown("AIEnterprise", 0)
    // The repeated slide counts again: together with the first call, three slides are counted as
    // shown.
    sink.slideShown("AIEnterprise", 0)
    sink.buttonClicked(SectionButtonType.EnterpriseLearnMore)
    sink.windowClosed()
    // The slide shown before any section was selected is logged under Local.
    assertEquals("Local", events("slide.shown").first()["section"])
    // A button click carries the slide that was last shown.
    assertEquals(mapOf("button" to "EnterpriseLearnMore", "selected_slide" to "AIEnterprise"), events("button.clicked").single())
    val closed = mapOf("last_section" to "Enterprise", "last_slide" to "AIEnterprise", "slide_amount_shown" to 3, "display_time_sec" to 5)
    assertEquals(listOf(closed), events("window.closed"))
  }
}
