/*
 * Tests the AI promotion window together with the statistics it logs. One test turns a slide with
 * a press on the carousel, switches to the local section by focus, and closes the window with the
 * closing summary logged. Others cover Configure and Enable, which installs the plug-in and closes
 * the window without a closed event, a window that does not fit the screen and is never shown or
 * marked as shown, a window without local slides, and the dark and light media paths in the promo
 * content.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.util.PropertiesComponent
import com.intellij.llmInstaller.AI_PLUGIN_ID
import com.intellij.llmInstaller.HostTestCase
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.browsers
import com.intellij.llmInstaller.button
import com.intellij.llmInstaller.descendants
import com.intellij.llmInstaller.events
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.shownDialog
import com.intellij.llmInstaller.waitUntil
import com.intellij.openapi.project.Project
import com.intellij.ui.AnimatedIcon
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.awt.image.BufferedImage
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AiPromoWindowTest : HostTestCase() {
  private val title = LLMInstallerBundle.message("ai.promo.window.title")

  /**
   * Runs the suspending show call to completion and returns the dialog; the !! fails the test if
   * no dialog with the title is showing.
   */
  private fun showWindow(): JDialog {
    runBlocking { showAIPromotionWindow(Project("p")) }
    return onEdt { shownDialog(title) }!!
  }

  /**
   * Sends WINDOW_CLOSING, the same event a title-bar close sends, so the window's own closing
   * handling and logging run rather than a bare dispose.
   */
  private fun JDialog.close() = onEdt { dispatchEvent(WindowEvent(this, WindowEvent.WINDOW_CLOSING)) }

  @Test
  fun `the window switches options, turns slides and logs its closing`() {
    val dialog = showWindow()
    assertTrue(PropertiesComponent.getInstance().getBoolean(AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN))
    assertEquals(1, events("window.shown").size)
    val options = dialog.descendants<OptionPanel>()
    // Three options are expected here; with no local slides there are two.
    assertEquals(3, options.size)

    val cloud = dialog.descendants<SlideCarousel>().single()
    onEdt {
      val insets = cloud.insets
      // For a carousel of width W this presses at x = W − right inset − 22, with y centred in a
      // 56-pixel band below the top inset and shifted 14 down; the log that follows shows this is
      // taken as the Next control.
      val x = cloud.width - insets.right - 8 - 14
      val y = insets.top + (cloud.height - insets.top - 56) / 2 + 14
      cloud.dispatchEvent(MouseEvent(cloud, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1))
    }
    waitUntil("the next slide") { events("slide.shown").any { it["index"] == 1 } }
    assertEquals(listOf(mapOf("button_type" to "Next")), events("slide.turned"))

    onEdt { options[0].dispatchEvent(FocusEvent(options[0], FocusEvent.FOCUS_GAINED)) }
    waitUntil("the local section") { events("section.shown").any { it["section"] == "Local" } }
    // Switching sections replaces the carousel, so the identity check waits for a new instance.
    waitUntil("the local carousel") { dialog.descendants<SlideCarousel>().single() !== cloud }
    // Two cloud slides were shown before the switch, and the local section then starts on
    // LocalCompletion.
    assertEquals(listOf("CloudCompletion", "ContextAwareChat", "LocalCompletion"), events("slide.shown").map { it["slide"] })

    val video = onEdt { dialog.browsers().single() }
    dialog.close()
    assertFalse(dialog.isDisplayable)
    // The browser is released asynchronously after the dialog is disposed, so the test polls for
    // it.
    waitUntil("the video browser to be released") { video.isDisposed }
    // The summary names the last section and slide and counts all three slides shown.
    val closed = mapOf("last_section" to "Local", "last_slide" to "LocalCompletion", "slide_amount_shown" to 3, "display_time_sec" to 5)
    assertEquals(listOf(closed), events("window.closed"))
  }

  @Test
  fun `configure opens the settings, enable installs the plug-in and closes the window with OK`() {
    val dialog = showWindow()
    // Posted with invokeLater because Configure opens the settings dialog, which might block an
    // onEdt call until it is closed.
    SwingUtilities.invokeLater { dialog.button(LLMInstallerBundle.message("ai.promo.window.local.configure.button")).doClick() }
    waitUntil("the settings dialog") { shownDialog("Inline Completion") != null }
    // The settings dialog found by its title is closed with the same WINDOW_CLOSING helper.
    onEdt { shownDialog("Inline Completion") }!!.close()

    // The spinner is the label whose icon is the shared default animated icon instance.
    val spinner = dialog.descendants<JLabel>().single { it.icon === AnimatedIcon.Default.INSTANCE }
    assertFalse(spinner.isVisible)
    onEdt {
      val enable = dialog.button(LLMInstallerBundle.message("ai.promo.window.cloud.enable.button"))
      enable.doClick()
      // Checked in the same event-thread task as the click, so no later event can change the state
      // before the check.
      assertFalse(enable.isEnabled)
      assertTrue(spinner.isVisible)
    }
    // After enabling, the window closes itself once the plug-in is loaded.
    waitUntil("the window to close") { !dialog.isDisplayable }
    assertTrue(PluginManagerCore.getPlugin(AI_PLUGIN_ID)!!.isLoaded)
    assertEquals(listOf("LocalConfigure", "CloudEnable"), events("button.clicked").map { it["button"] })
    // A close that follows Enable is not logged as window.closed.
    assertTrue(events("window.closed").isEmpty())
  }

  @Test
  fun `a window that does not fit the screen is neither shown nor counted`() {
    // At scale 3 the window no longer fits the screen; the finally block restores the default
    // scale before the checks.
    System.setProperty("idea.ui.scale", "3")
    try {
      runBlocking { showAIPromotionWindow(Project("p")) }
    }
    finally {
      System.clearProperty("idea.ui.scale")
    }
    assertNull(onEdt { shownDialog(title) })
    // The shown flag stays unset, so the window has not been counted as shown.
    assertFalse(PropertiesComponent.getInstance().getBoolean(AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN))
    assertTrue(events("window.shown").isEmpty() && events("window.closed").isEmpty())
  }

  @Test
  fun `without local slides the window offers cloud, selected, and enterprise`() {
    val image = BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
    val window = onEdt {
      // Built directly from the light content with the local slides removed, bypassing
      // showAIPromotionWindow and its fit check; each gradient gets the same 1×1 image.
      AiPromoWindow(Project("p"), GradientImages(image, image, image), readPromoContent(false).copy(local = emptyList())).apply { show() }
    }
    assertEquals(2, window.window.descendants<OptionPanel>().size)
    // With no local slides, the first and only slide shown is the first cloud slide.
    waitUntil("the cloud slide") { events("slide.shown").singleOrNull()?.get("slide") == "CloudCompletion" }
  }

  @Test
  fun `promo content takes the dark media unless a slide is common`() {
    fun videoOf(content: AiPromoContent) = content.local.single().content as SlideContent.Video
    // Dark content uses the _dark variant of the local video.
    assertTrue(videoOf(readPromoContent(true)).videoUrl.endsWith("/promo/LocalCompletion_dark.webm"))
    // Light content uses the unsuffixed placeholder image.
    assertTrue(videoOf(readPromoContent(false)).stubUrl.endsWith("/promo/LocalCompletion.png"))
    // The enterprise slide's description is the bundle text, the same in dark content.
    assertEquals(LLMInstallerBundle.message("ai.promo.slide.AIEnterprise"), readPromoContent(true).enterprise.single().description)
  }
}
