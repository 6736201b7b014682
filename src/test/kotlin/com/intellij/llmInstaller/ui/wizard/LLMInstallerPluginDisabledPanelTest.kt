/*
 * Tests the panel shown while the AI plug-in is disabled: its enable button makes the plug-in
 * enabled, and it is loaded at once when dynamic loading is allowed. When that is off, the panel
 * shows a restart note from the start and the click opens a restart dialog instead. Each test
 * registers a fresh disabled descriptor after HostTestCase has cleared the registry.
 */
package com.intellij.llmInstaller.ui.wizard

import com.intellij.ide.IdeBundle
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.llmInstaller.AI_PLUGIN_ID
import com.intellij.llmInstaller.HostTestCase
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.button
import com.intellij.llmInstaller.descendants
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.shownDialog
import com.intellij.llmInstaller.waitUntil
import com.intellij.openapi.project.Project
import javax.swing.JEditorPane
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class LLMInstallerPluginDisabledPanelTest : HostTestCase() {
  /**
   * JUnit's default per-method lifecycle gives each test a new descriptor.
   */
  private val plugin = IdeaPluginDescriptor(AI_PLUGIN_ID)
  private val enable = LLMInstallerBundle.message("panel.disabled.enable.plugin")
  private val restartTitle = IdeBundle.message("ide.restart.required.title")

  @BeforeEach
  fun installDisabledPlugin() {
    plugin.isEnabled = false
    PluginManagerCore.plugins[AI_PLUGIN_ID] = plugin
  }

  private fun restartComment(panel: LLMInstallerPluginDisabledPanel) =
    panel.descendants<JEditorPane>().any { it.text.contains("must be restarted") }

  @Test
  fun `enable loads the disabled plug-in`() {
    val panel = onEdt { LLMInstallerPluginDisabledPanel(Project("p")) }
    // With dynamic loading allowed, the panel shows no restart note.
    assertFalse(restartComment(panel))
    onEdt { panel.button(enable).doClick() }
    assertTrue(plugin.isEnabled && plugin.isLoaded)
    assertNull(onEdt { shownDialog(restartTitle) })
  }

  @Test
  fun `enable asks for a restart when plug-ins cannot load in the running IDE`() {
    System.setProperty("idea.plugins.dynamic", "false")
    val panel = onEdt { LLMInstallerPluginDisabledPanel(Project("p")) }
    // The note is already present when the panel is built, so the panel reads the setting on
    // construction.
    assertTrue(restartComment(panel))
    onEdt { panel.button(enable).doClick() }
    waitUntil("the restart dialog") { shownDialog(restartTitle) != null }
    assertTrue(plugin.isEnabled)
    // Enabling succeeds, but loading waits for the restart.
    assertFalse(plugin.isLoaded)
  }
}
