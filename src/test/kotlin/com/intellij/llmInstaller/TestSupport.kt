/*
 * Shared JUnit helpers for the UI tests. HostTestCase resets the stubbed host state before each
 * test and disposes every window afterwards. onEdt runs a block on the Swing event thread and
 * hands its result or its exception back to the caller, and waitUntil polls a condition through
 * onEdt. The remaining functions find logged events, showing dialogs and components by walking the
 * Swing component tree.
 */
package com.intellij.llmInstaller

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.internal.statistic.eventLog.LoggedEvent
import com.intellij.ui.jcef.JBCefBrowser
import java.awt.Component
import java.awt.Container
import java.awt.Window
import java.nio.file.Files
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.SwingUtilities
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.fail

/** Gives every test fresh settings, an empty plug-in registry and event log, and no open windows. */
abstract class HostTestCase {
  @BeforeEach
  fun resetHost() {
    // Each test gets a new temporary settings folder, so properties saved by an earlier test are
    // not seen.
    System.setProperty("idea.config.path", Files.createTempDirectory("settings").toString())
    PluginManagerCore.plugins.clear()
    FeatureUsageLogger.clear()
  }

  @AfterEach
  fun closeWindows() {
    // Some tests turn dynamic plug-in loading off; clearing the property restores the stub's
    // default of true.
    System.clearProperty("idea.plugins.dynamic")
    onEdt { Window.getWindows().forEach { it.dispose() } }
  }
}

/**
 * Uses invokeAndWait, which throws an Error when called on the event thread itself, so call this
 * only from the test thread; an exception from the block is rethrown here, not lost on the event
 * thread.
 */
fun <T> onEdt(block: () -> T): T {
  var result: Result<T>? = null
  SwingUtilities.invokeAndWait { result = runCatching(block) }
  return result!!.getOrThrow()
}

/**
 * The condition is checked before every deadline test, so it still passes on its last try; with
 * the defaults it polls every 20 ms for up to 5000 ms and then fails with the message.
 */
fun waitUntil(what: String, timeoutMillis: Long = 5000, condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + timeoutMillis
  while (!onEdt(condition)) {
    if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
    Thread.sleep(20)
  }
}

/**
 * Keeps the log order and returns only the data maps of events with this id.
 */
fun events(eventId: String): List<Map<String, Any?>> = FeatureUsageLogger.events.filter { it.eventId == eventId }.map(LoggedEvent::data)

/**
 * Hidden or disposed dialogs are skipped, and only an exact title match counts.
 */
fun shownDialog(title: String): JDialog? = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing && it.title == title }

/**
 * Pre-order, depth first: the component comes first, then each child's subtree in child order.
 */
fun Component.allComponents(): List<Component> =
  listOf(this) + ((this as? Container)?.components?.flatMap { it.allComponents() } ?: emptyList())

inline fun <reified T : Component> Component.descendants(): List<T> = allComponents().filterIsInstance<T>()

/**
 * single() fails when no button or more than one button has this exact text.
 */
fun Component.button(text: String): AbstractButton = descendants<AbstractButton>().single { it.text == text }

/** The embedded browsers whose components are shown inside this one. */
fun Component.browsers(): List<JBCefBrowser> = descendants<JComponent>().mapNotNull { it.getClientProperty(JBCefBrowser::class.java) as JBCefBrowser? }
