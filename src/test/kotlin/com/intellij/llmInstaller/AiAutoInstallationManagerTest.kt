/*
 * Checks three things against the stubbed host: the post-startup activity shows the AI promotion
 * window for one project and not again for the next one, the terms-accepted preference reads true
 * once and then resets, and auto-enable makes the AI plug-in enabled and loaded. When plug-ins
 * cannot load without a restart, auto-enable leaves the plug-in enabled but not loaded and shows a
 * restart dialog. HostTestCase gives each test empty settings and an empty registry, so every test
 * starts with the promo flag unset.
 */
package com.intellij.llmInstaller

import com.intellij.ide.IdeBundle
import com.intellij.ide.Prefs
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.util.PropertiesComponent
import com.intellij.llmInstaller.ui.promo.AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AiAutoInstallationManagerTest : HostTestCase() {
  private val title = LLMInstallerBundle.message("ai.promo.window.title")
  private val restartTitle = IdeBundle.message("ide.restart.required.title")

  @Test
  fun `the start-up activity shows the promotion once`() {
    // single() fails the test unless exactly one post-startup activity is registered.
    val activity = ExtensionPointName<ProjectActivity>("com.intellij.postStartupActivity").extensionList.single()
    assertTrue(activity is AiAutoInstallationManager)
    runBlocking { activity.execute(Project("first")) }
    waitUntil("the promotion window") { shownDialog(title) != null }
    // This persisted flag is what keeps the second project from showing the window again.
    assertTrue(PropertiesComponent.getInstance().getBoolean(AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN))
    // The first dialog is disposed so that the check for the second project only finds a newly
    // shown window.
    onEdt { shownDialog(title)!!.dispose() }

    runBlocking { activity.execute(Project("second")) }
    // An absence cannot be polled for, so a fixed pause gives the activity time to show a window
    // by mistake.
    Thread.sleep(1500)
    assertNull(onEdt { shownDialog(title) })
  }

  @Test
  fun `the terms-accepted flag is read once`() {
    val manager = AiAutoInstallationManager()
    assertFalse(manager.readAndResetAiTermsAcceptedProperty())
    Prefs.putBoolean(LicenseAiNonCommercialUtil.getAiTermsAcceptedKey(), true)
    // Prefs in the stubs writes through PropertiesComponent, so the manager sees this value on its
    // next read.
    assertTrue(manager.readAndResetAiTermsAcceptedProperty())
    // The first read cleared the key, so a second read is false again.
    assertFalse(manager.readAndResetAiTermsAcceptedProperty())
  }

  /**
   * Runs auto-enable for a fresh project and returns what the registry then holds for the AI
   * plug-in, or null if it holds nothing.
   */
  private fun runAutoEnable(): IdeaPluginDescriptor? {
    val project = Project("p")
    runBlocking { AiAutoEnableManager.getInstance(project).runAutoEnable(project) }
    return PluginManagerCore.getPlugin(AI_PLUGIN_ID)
  }

  @Test
  fun `auto-enable enables a disabled plug-in and leaves an enabled one as it is`() {
    val disabled = IdeaPluginDescriptor(AI_PLUGIN_ID).apply { isEnabled = false }
    PluginManagerCore.plugins[AI_PLUGIN_ID] = disabled
    runAutoEnable()
    assertTrue(disabled.isEnabled && disabled.isLoaded)

    val enabled = IdeaPluginDescriptor(AI_PLUGIN_ID)
    PluginManagerCore.plugins[AI_PLUGIN_ID] = enabled
    runAutoEnable()
    // A descriptor that is already enabled is not loaded by auto-enable; the stub's descriptors
    // start with isLoaded false.
    assertEquals(false, enabled.isLoaded)
  }

  @Test
  fun `auto-enable asks for a restart when the plug-in cannot be loaded`() {
    // closeWindows clears this property after the test, so it cannot leak into the tests that
    // follow.
    System.setProperty("idea.plugins.dynamic", "false")
    // The registry is empty at this point, so the !! expects auto-enable to have put the plug-in
    // there itself.
    val plugin = runAutoEnable()!!
    assertTrue(plugin.isEnabled)
    assertFalse(plugin.isLoaded)
    waitUntil("the restart dialog") { shownDialog(restartTitle) != null }
  }
}
