/*
 * Builds a horizontally scrolling slide carousel whose slides are either static images or videos
 * shown in an embedded browser, each with a description label underneath. Each slide is wrapped in
 * a panel and tracked by a SlideDescriptor. Only the visible slide sits in carouselPanel;
 * switchSlide inserts the neighbouring panels, animates the scroll bar, then removes the panels
 * that went off screen and updates currentSlide. Each slide's SlideController gets toBeHidden
 * before the animation, and hidden and shown after it. A controller's finish call starts the
 * auto-switch timer. The pager dots and arrow buttons are painted over the children, and the mouse
 * handlers hit-test them with the same geometry.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.util.Disposer
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.WebAnimationUtils
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.jcef.JBCefJSQuery
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MacUIUtil
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.event.AncestorEvent
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * The slides list must not be empty. gradientForDescription, when given, is painted as an overlay
 * at the bottom of each slide whose overlay component is a JPanel. onSlideShown gets the slide id
 * and index each time a slide becomes current.
 */
internal class SlideCarousel(
  slides: List<SlideInfo>,
  private val scope: CoroutineScope,
  private val gradientForDescription: Image?,
  internal val descriptionLabelFont: JBFont = JBFont.label().asBold(),
  slideSwitchTime: Duration = 5.seconds,
  internal val delayBeforeStartVideo: Duration = 1.seconds,
  private val onSlideShown: ((String, Int) -> Unit)? = null,
) : JPanel(BorderLayout()) {
  /**
   * Describes a navigation request: one step from the arrow buttons, or several steps from a pager
   * dot.
   */
  internal sealed interface Direction {
    /**
     * Turns a single-step Many variant into its plain form, so LeftMany(1) becomes Left and
     * RightMany(3) stays as it is, and switchSlide then uses the wrap-around arithmetic.
     */
    fun normalize(): Direction {
      return when (this) {
        Left, Right -> this
        is LeftMany -> if (count == 1) Left else this
        is RightMany -> if (count == 1) Right else this
      }
    }

    data object Left : Direction

    data object Right : Direction

    data class LeftMany(val count: Int) : Direction

    data class RightMany(val count: Int) : Direction
  }

  /**
   * Lifecycle per slide: toBeHidden runs before a switch animation starts, and hidden and shown
   * run after it ends. finish notifies listeners that the slide has played out, which arms the
   * auto-switch timer.
   */
  internal abstract class SlideController {
    abstract val component: JComponent
    abstract val componentForOverlayAndListeners: Component?

    private val finishedListeners = mutableListOf<() -> Unit>()

    open fun toBeHidden() {}

    open fun hidden() {}

    open fun shown() {}

    fun addFinishedListener(listener: () -> Unit) {
      finishedListeners.add(listener)
    }

    /**
     * Listeners run in the order they were added. With a single slide none are registered, so
     * finish does nothing.
     */
    fun finish() {
      for (listener in finishedListeners) {
        listener()
      }
    }
  }

  /**
   * An image has nothing to play, so shown calls finish right away and the auto-switch countdown
   * starts as soon as the slide appears.
   */
  internal class ImageController(
    image: Image
  ) : SlideController() {
    override fun shown() {
      component.repaint()
      finish()
    }

    override val component: JComponent = SlideCarouselImageComponent(image)
    override val componentForOverlayAndListeners: Component? = component
  }

  /**
   * Inner because it launches on the carousel's scope and passes the carousel to the delayed start
   * block.
   */
  internal inner class VideoController(
    video: String,
    stubImageUrl: String
  ) : SlideController() {
    private var delayedStartJob: Job? = null

    /**
     * Cancels a start that is still waiting, so a slide left before its delay ran out does not
     * begin playing off screen.
     */
    override fun toBeHidden() {
      delayedStartJob?.cancel()
      delayedStartJob = null
      executor.executeWhenLoaded("pauseVideo()")
    }

    override fun hidden() {
      executor.executeWhenLoaded("resetVideo()")
    }

    /**
     * The delayed start runs on the EDT under any modality, so it also proceeds while a modal
     * dialog is open. The job is kept so toBeHidden can cancel it.
     */
    override fun shown() {
      delayedStartJob = scope.launch(
        Dispatchers.EDT + ModalityState.any().asContextElement(),
        block = SlideCarouselDelayedVideoStart(this@SlideCarousel, this)
      )
    }

    private val browser: JBCefBrowser
    internal val executor: DeferredJsExecutor
    override val component: JComponent
    override val componentForOverlayAndListeners: Component?

    init {
      // The page's video-ended callback is wired to finish, so the auto-switch timer starts only
      // after the video ends.
      val result = createBrowserComponent(
          videoUrl = video,
          stubImageUrl = stubImageUrl,
          onVideoEnded = ::finish
      )
      browser = result.first
      executor = result.second
      component = browser.component
      // Mouse listeners and the gradient overlay go on the inner browser component, not on the
      // wrapper that is laid out in the slide panel.
      componentForOverlayAndListeners = browser.browserComponent
      // The browser lives as long as the carousel's scope, which the window ends when it is disposed.
      scope.coroutineContext.job.invokeOnCompletion { Disposer.dispose(browser) }
    }
  }

  /**
   * Pairs a slide's panel with its controller and id; the index in slideDescriptors is the slide
   * index.
   */
  private data class SlideDescriptor(val component: JComponent, val controller: SlideController, val id: String)

  private val slideDescriptors = mutableListOf<SlideDescriptor>()

  /**
   * Index into slideDescriptors of the visible slide. It is updated only in the end block of
   * switchSlide.
   */
  internal var currentSlide: Int = 0

  private val carouselPanel = JPanel()

  /**
   * Depends on the scroll pane being the first child of this panel, which is the only component
   * the init block adds to it.
   */
  private val scroll: JScrollPane
    get() = getComponent(0) as JScrollPane

  /**
   * While true, clicks and hover are ignored and the arrow buttons are not painted.
   */
  internal var isAnimating = false

  /**
   * Holds the single pending auto-switch; each finish cancels the previous one before scheduling a
   * new one.
   */
  private var autoSwitchJob: Job? = null

  init {
    preferredSize = JBDimension(CAROUSEL_WIDTH, CONTENT_HEIGHT + DESCRIPTION_HEIGHT + PAGER_HEIGHT)
    // An empty list throws IllegalStateException here, before any component is built.
    check(slides.isNotEmpty())

    carouselPanel.layout = BoxLayout(carouselPanel, BoxLayout.X_AXIS)
    carouselPanel.isOpaque = false

    var slideIndex = 0
    for (slide in slides) {
      // Each listener closure captures its own slide index, which the auto-switch block receives.
      val index = slideIndex++

      val slidePanel = JPanel(BorderLayout())

      val slideController = when (val content = slide.content) {
        is SlideContent.Image -> ImageController(content.image)
        is SlideContent.Video -> VideoController(content.videoUrl, content.stubUrl)
      }

      // Auto-switching needs somewhere to go, so a single slide never schedules it.
      if (slides.size > 1) {
        slideController.addFinishedListener {
          autoSwitchJob?.cancel()
          autoSwitchJob = scope.launch(
            Dispatchers.EDT + ModalityState.any().asContextElement(),
            block = SlideCarouselAutoSwitch(slideSwitchTime, this, index)
          )
        }
      }

      // Events arrive in the child's coordinates, so they are converted to the carousel's space
      // before hit-testing the painted buttons.
      slideController.componentForOverlayAndListeners?.addMouseListeners(convertCoordinates = true)

      if (gradientForDescription != null) {
        val componentForOverlayAndListeners = slideController.componentForOverlayAndListeners
        // The overlay is added only when the listener component is a JPanel. Its layout is
        // replaced with BorderLayout so the gradient panel can sit at the bottom.
        if (componentForOverlayAndListeners is JPanel) {
          componentForOverlayAndListeners.isOpaque = false
          componentForOverlayAndListeners.layout = BorderLayout()

          componentForOverlayAndListeners.add(
            object : JPanel() {
              init {
                isOpaque = false
                preferredSize = JBDimension(CAROUSEL_WIDTH, OVERLAY_HEIGHT)
              }

              override fun paintComponent(g: Graphics) {
                val g2 = g as Graphics2D
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                // Stretches the gradient image over the overlay's full current size.
                g.drawImage(gradientForDescription, 0, 0, width, height, this)
              }
            }, BorderLayout.SOUTH
          )
        }
      }

      slideController.component.preferredSize = JBDimension(CAROUSEL_WIDTH, CONTENT_HEIGHT)
      slideController.component.isOpaque = false

      slidePanel.add(slideController.component, BorderLayout.CENTER)
      slidePanel.add(SlideCarouselDescriptionLabel(slide, this), BorderLayout.SOUTH)

      slidePanel.preferredSize = JBDimension(CAROUSEL_WIDTH, CONTENT_HEIGHT + DESCRIPTION_HEIGHT)
      slidePanel.isOpaque = false

      // Only the first slide goes in at construction; the other slide panels stay in
      // slideDescriptors and are inserted by switchSlide while it animates.
      if (carouselPanel.componentCount == 0) {
        // only the first slide is added at the very beginning
        carouselPanel.add(slidePanel)
      }

      slideDescriptors.add(SlideDescriptor(slidePanel, slideController, slide.id))
    }

    repeat(slides.size) {
      // placeholder panels so that the carousel panel always holds a full set of slide-sized panels
      val hackPanel = JPanel()
      hackPanel.name = "HackPanel"
      hackPanel.preferredSize = JBDimension(CAROUSEL_WIDTH, CONTENT_HEIGHT + DESCRIPTION_HEIGHT)
      hackPanel.isOpaque = false
      carouselPanel.add(hackPanel)
    }

    val scroll = SlideCarouselScrollPane(carouselPanel)
    // With a unit increment of 1, the animation can set the scroll bar to any pixel offset.
    scroll.horizontalScrollBar.unitIncrement = 1

    // Removing the wheel listeners keeps the user from scrolling the carousel by hand, so only
    // switchSlide moves it.
    for (l in scroll.mouseWheelListeners) {
      scroll.removeMouseWheelListener(l)
    }

    val color = JBUI.CurrentTheme.Button.buttonOutlineColorStart(false)
    scroll.border = RoundedBorder(color)

    // Arrow keys are mapped to a no-op so the scroll pane's key bindings cannot shift the view.
    scroll.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).apply {
      put(KeyStroke.getKeyStroke("DOWN"), "none")
      put(KeyStroke.getKeyStroke("LEFT"), "none")
      put(KeyStroke.getKeyStroke("RIGHT"), "none")
      put(KeyStroke.getKeyStroke("UP"), "none")
    }

    add(scroll, BorderLayout.CENTER)

    scroll.viewport.isOpaque = false
    // Nothing in the carousel takes focus, so the keyboard never moves into it.
    UIUtil.forEachComponentInHierarchy(this) {
      it.isFocusable = false
    }

    // Listeners on the carousel itself get events already in its own coordinates, so no conversion
    // is done.
    addMouseListeners(false)

    // The bottom inset of PAGER_HEIGHT leaves room below the scroll pane for the pager dots that
    // paint draws.
    border = JBUI.Borders.empty(JBInsets(0, 20, PAGER_HEIGHT, 16))
    addAncestorListener(object : AncestorListenerAdapter() {
      // When the carousel leaves the hierarchy, the current slide goes through the same toBeHidden
      // then hidden steps as a switch, and any pending auto-switch is dropped.
      override fun ancestorRemoved(event: AncestorEvent) {
        slideDescriptors[currentSlide].controller.toBeHidden()
        slideDescriptors[currentSlide].controller.hidden()
        autoSwitchJob?.cancel()
      }

      // Re-adding the carousel restarts the current slide and reports it again through
      // onSlideShown.
      override fun ancestorAdded(event: AncestorEvent) {
        slideDescriptors[currentSlide].controller.shown()
        onSlideShown?.invoke(slideDescriptors[currentSlide].id, currentSlide)
      }
    })
  }

  private fun Component.addMouseListeners(convertCoordinates: Boolean) {
    addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // Input is ignored during an animation, because carouselPanel's children are in a
        // transitional order then.
        if (isAnimating) return
        if (e.button != MouseEvent.BUTTON1) return

        val point = Point(e.point)
        if (convertCoordinates) {
          SwingUtilities.convertPointToScreen(point, e.source as Component)
          SwingUtilities.convertPointFromScreen(point, this@SlideCarousel)
        }

        val direction = getButtonAction(point)
        if (direction != null) {
          // Pager dots are reported as Pager whichever way they move.
          AiPromoWindowStatistics.slideTurned(
            when (direction) {
              Direction.Left -> AiPromoWindowStatistics.SlideButtonType.Previous
              is Direction.LeftMany -> AiPromoWindowStatistics.SlideButtonType.Pager
              Direction.Right -> AiPromoWindowStatistics.SlideButtonType.Next
              is Direction.RightMany -> AiPromoWindowStatistics.SlideButtonType.Pager
            }
          )

          // A dot next to the current one becomes a plain Left or Right step.
          switchSlide(direction.normalize())
        }
      }
    })

    addMouseMotionListener(object : MouseMotionAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        if (isAnimating) return

        val point = Point(e.point)
        if (convertCoordinates) {
          SwingUtilities.convertPointToScreen(point, e.source as Component)
          SwingUtilities.convertPointFromScreen(point, this@SlideCarousel)
        }

        val direction = getButtonAction(point)
        // A null cursor makes the component use its parent's cursor, so the hand shows only over a
        // clickable button or dot.
        val cursor = if (direction != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else null
        if (e.component.cursor != cursor) {
          e.component.cursor = cursor
        }
      }
    })
  }

  /**
   * Right inserts the next slide at index 1 and scrolls from 0 to width, then drops index 0. Left
   * inserts the previous slide at index 0 and starts the scroll at width, so the current slide
   * stays in view, then scrolls to 0 and drops index 1. For example, with width 656 and t=0.5,
   * Left sets the scroll to 328.
   */
  internal fun switchSlide(direction: Direction) {
    val modalityState = ModalityState.current() // EDT-only
    // The first child is the slide on screen, and its width is the distance one step scrolls.
    val width = carouselPanel.getComponent(0).width
    // Set before the coroutine starts so clicks and hover changes are ignored, and the arrow
    // buttons are not painted, until end clears it.
    isAnimating = true
    scope.launch(modalityState.asContextElement()) {
      var scrollValue = 0

      // Runs for 0.3 seconds with ease-out-sine timing; begin, step and end are each given a
      // closure.
      runAnimation(
        AnimationConfig(0.3.seconds, ::easeOutSine),
        begin = {
          slideDescriptors[currentSlide].controller.toBeHidden()

          when (direction) {
            Direction.Left -> {
              // Wraps around, so with 3 slides and currentSlide 0 the previous index is (0-1+3)%3
              // = 2.
              var prevIndex = (currentSlide - 1 + slideDescriptors.size) % slideDescriptors.size
              val prev = slideDescriptors[prevIndex]
              carouselPanel.add(prev.component, 0)
              scrollValue = width
            }

            Direction.Right -> {
              var nextIndex = (currentSlide + 1) % slideDescriptors.size
              val next = slideDescriptors[nextIndex]
              carouselPanel.add(next.component, 1)
            }

            is Direction.LeftMany -> {
              // Each panel is inserted at 0 in front of the last one, so the order ends up
              // ascending and ends at the current slide. With currentSlide 3 and count 2, slide 2
              // goes in and then slide 1, giving [1,2,3]; the scroll starts at 2*width.
              repeat(direction.count) { i ->
                var prevIndex = currentSlide - i - 1
                carouselPanel.add(slideDescriptors[prevIndex].component, 0)
              }
              scrollValue = width * direction.count
            }

            is Direction.RightMany -> {
              // Inserting at 1 from the farthest slide inward keeps the order ascending. With
              // currentSlide 0 and count 2, slide 2 goes in and then slide 1 ahead of it, giving
              // [0,1,2].
              repeat(direction.count) { i ->
                var nextIndex = currentSlide + (direction.count - i)
                carouselPanel.add(slideDescriptors[nextIndex].component, 1)
              }
            }
          }

          scroll.horizontalScrollBar.value = scrollValue

          carouselPanel.revalidate()
          carouselPanel.repaint()
          repaint()
        },
        step = { t ->
          val delta = (t * width).toInt()
          when (direction) {
            Direction.Left -> {
              scrollValue = width - delta
            }

            Direction.Right -> {
              scrollValue = delta
            }

            is Direction.LeftMany -> {
              // Each pixel of single-slide progress is multiplied by count, so the full distance
              // is covered in the same time. With count 2, width 656 and t=0.25, delta is 164 and
              // the scroll is (656-164)*2 = 984.
              scrollValue = (width - delta) * direction.count
            }

            is Direction.RightMany -> {
              scrollValue = delta * direction.count
            }
          }
          scroll.horizontalScrollBar.value = scrollValue
          carouselPanel.repaint()
          repaint()
        },
        end = {
          // Remove the first image and adjust positions
          when (direction) {
            // After Left, index 0 holds the new slide and index 1 the old one. After Right, the
            // old slide is at index 0. The Many variants remove count panels the same way, leaving
            // only the target slide.
            Direction.Left -> carouselPanel.remove(carouselPanel.getComponent(1))
            Direction.Right -> carouselPanel.remove(carouselPanel.getComponent(0))
            is Direction.LeftMany -> repeat(direction.count) { carouselPanel.remove(carouselPanel.getComponent(1)) }
            is Direction.RightMany -> repeat(direction.count) { carouselPanel.remove(carouselPanel.getComponent(0)) }
          }

          scrollValue = 0
          scroll.horizontalScrollBar.value = scrollValue

          isAnimating = false

          val prevSlide = currentSlide

          // Increment the current slide pointer cyclically
          when (direction) {
            // Same wrap-around as in begin, so currentSlide matches the panel left at index 0.
            Direction.Left -> {
              currentSlide = (currentSlide - 1 + slideDescriptors.size) % slideDescriptors.size
            }

            Direction.Right -> {
              currentSlide = (currentSlide + 1) % slideDescriptors.size
            }

            is Direction.LeftMany -> {
              // Many steps come only from pager dots, whose target index is always in range, so no
              // wrap is applied.
              currentSlide -= direction.count
            }

            is Direction.RightMany -> {
              currentSlide += direction.count
            }
          }
          slideDescriptors[prevSlide].controller.hidden()
          slideDescriptors[currentSlide].controller.shown()
          onSlideShown?.invoke(slideDescriptors[currentSlide].id, currentSlide)

          carouselPanel.revalidate()
          carouselPanel.repaint()
          repaint()
        })
    }
  }

  /**
   * Uses the same geometry as paint and paintAction, so a change to the button or dot layout must
   * be made in both places. It returns null with a single slide or when the point misses every
   * target.
   */
  private fun getButtonAction(e: Point): Direction? {
    if (slideDescriptors.size <= 1) {
      return null
    }

    val insets = insets
    val x = insets.left
    val y = insets.top
    val width = this.width - insets.left - insets.right
    // Only the top inset is subtracted, so height still includes the bottom pager strip; offset
    // then takes that strip back out when the buttons are centred.
    val height = this.height - insets.top

    val offset = JBUI.scale(28)
    val actionOffset = JBUI.scale(8)
    val actionSize = JBUI.scale(28)
    val leftActionX = x + actionOffset
    val rightActionX = x + width - actionOffset - actionSize
    val actionY = y + (height - offset - actionSize) / 2

    if (Rectangle(leftActionX, actionY, actionSize, actionSize).contains(e)) {
      return Direction.Left
    } else if (Rectangle(rightActionX, actionY, actionSize, actionSize).contains(e)) {
      return Direction.Right
    } else {
      val count = slideDescriptors.size
      val ovalSize = JBUI.scale(6)
      val ovalGap = JBUI.scale(14)
      // At scale 1 with 3 slides this is 3*6 + 2*14 = 46 pixels.
      val ovalsWidth = count * ovalSize + (count - 1) * ovalGap

      val ovalX = x + (width - ovalsWidth) / 2
      val ovalY = insets.top + height - (offset + ovalSize) / 2
      val delta = JBUIScale.scale(2)
      // Each dot's hit box reaches delta pixels beyond the drawn circle on every side, making the
      // small dots easier to click.
      val bounds = Rectangle(ovalX - delta, ovalY - delta, ovalSize + delta * 2, ovalSize + delta * 2)

      // A click on the current slide's dot returns nothing inside the loop, so the method falls
      // through to null.
      for (i in 0..<count) {
        if (bounds.contains(e)) {
          if (currentSlide > i) {
            return Direction.LeftMany(currentSlide - i)
          }
          else if (currentSlide < i) {
            return Direction.RightMany(i - currentSlide)
          }
        }
        bounds.x += ovalSize + ovalGap
      }
    }

    return null
  }

  /**
   * The pager and buttons are drawn after super.paint, so they sit on top of the slides.
   */
  override fun paint(g: Graphics?) {
    super.paint(g)

    if (slideDescriptors.size <= 1) {
      return
    }

    (g as Graphics2D).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    // Pure stroke control is used with Quartz rendering and normalized stroke control otherwise.
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, if (MacUIUtil.USE_QUARTZ) RenderingHints.VALUE_STROKE_PURE else RenderingHints.VALUE_STROKE_NORMALIZE)

    val insets = insets
    val width = this.width - insets.left - insets.right
    val height = this.height - insets.top
    val offset = JBUI.scale(28)

    val count = slideDescriptors.size
    val ovalSize = JBUI.scale(6)
    val ovalGap = JBUI.scale(14)
    val ovalsWidth = count * ovalSize + (count - 1) * ovalGap

    var ovalX = insets.left + (width - ovalsWidth) / 2
    // Centres the dots vertically within the bottom strip that offset measures.
    val ovalY = insets.top + height - (offset + ovalSize) / 2

    for (i in 0..<count) {
      // The current slide's dot is filled. The others are outlined at ovalSize-1, because drawOval
      // covers one pixel more than its width and height.
      if (i == currentSlide) {
        g.color = CURRENT_IMAGE_FILL_COLOR
        g.fillOval(ovalX, ovalY, ovalSize, ovalSize)
      } else {
        g.color = JBUI.CurrentTheme.Button.buttonOutlineColorStart(false)
        g.drawOval(ovalX, ovalY, ovalSize - 1, ovalSize - 1)
      }
      ovalX += ovalSize + ovalGap
    }

    if (!isAnimating) { // hide navigation actions while it animates
      paintAction(g, insets.left, insets.top, width, height, offset, true)
      paintAction(g, insets.left, insets.top, width, height, offset, false)
    }
  }

  /**
   * Draws one round arrow button. Its position must match the rectangles getButtonAction tests.
   */
  private fun paintAction(g2: Graphics2D, x: Int, y: Int, width: Int, height: Int, offset: Int, left: Boolean) {
    val actionOffset = JBUI.scale(8)
    val actionSize = JBUI.scale(28)
    var actionX = if (left) x + actionOffset else x + width - actionOffset - actionSize
    var actionY = y + (height - offset - actionSize) / 2

    g2.color = JBUI.CurrentTheme.Button.buttonColorStart()
    g2.fillOval(actionX, actionY, actionSize, actionSize)
    g2.color = JBUI.CurrentTheme.Button.buttonOutlineColorStart(false)
    g2.drawOval(actionX, actionY, actionSize, actionSize)

    val icon = if (left) AllIcons.Actions.ArrowCollapse else AllIcons.Actions.ArrowExpand
    val iconWidth = icon.iconWidth
    val iconHeight = icon.iconHeight
    // Centres the icon inside the circle, whatever size it has at the current scale.
    actionX += (actionSize - iconWidth) / 2
    actionY += (actionSize - iconHeight) / 2
    icon.paintIcon(this, g2, actionX, actionY)
  }
}

/**
 * Sizes are unscaled pixel values; they pass through JBDimension, which applies the UI scale.
 */
internal const val CAROUSEL_WIDTH = 656

internal const val DESCRIPTION_HEIGHT = 40

private const val OVERLAY_HEIGHT = 40

private const val CONTENT_HEIGHT = 368

/**
 * Sets both the carousel's bottom border and the extra preferred height taken by the pager strip.
 */
private const val PAGER_HEIGHT = 30

/**
 * Read from the theme key when the theme defines it, otherwise the built-in light and dark
 * fallback pair is used.
 */
internal val CURRENT_IMAGE_FILL_COLOR = JBColor.namedColor(
  "Plugins.ScreenshotPagination.CurrentImage.fillColor",
  JBColor(0x6C707E, 0xCED0D6)
)

internal val backgroundColor = JBColor(
  ColorUtil.fromHex("#FFFFFF"),
  ColorUtil.fromHex("#1E1F22")
)

/**
 * Returns the browser together with a script executor bound to it. The page calls back into Kotlin
 * through a JS query when the video ends.
 */
internal fun createBrowserComponent(
  videoUrl: String?,
  stubImageUrl: String?,
  onVideoEnded: () -> Unit,
): Pair<JBCefBrowser, DeferredJsExecutor> {
  val jbCefBrowser = JBCefBrowser
    .createBuilder()
    .setMouseWheelEventEnable(false)
    .build()
  val query = JBCefJSQuery.create(jbCefBrowser).apply {
    // The handler invokes onVideoEnded and returns null, so no response is sent back to the page.
    addHandler {
      onVideoEnded()
      null
    }
  }

  // Video controls and looping are off, so the page can finish playing on its own and fire the
  // ended callback.
  val htmlBody = WebAnimationUtils.createVideoHtmlPageWithUrl(
    videoUrl = videoUrl,
    background = UIUtil.getPanelBackground(),
    stubImageFile = stubImageUrl,
    allowVideoControls = false,
    loop = false,
    onVideoEndedCallbackJsCode = query.inject(null)
  )

  // The executor is created before loadHTML, so callers can hold it from the start;
  // VideoController sends its scripts through executeWhenLoaded.
  val deferredJsExecutor = DeferredJsExecutor(jbCefBrowser)
  jbCefBrowser.loadHTML(htmlBody)

  return jbCefBrowser to deferredJsExecutor
}
