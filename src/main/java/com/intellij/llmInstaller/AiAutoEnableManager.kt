package com.intellij.llmInstaller

import com.intellij.ide.plugins.DynamicPlugins
import com.intellij.ide.plugins.PluginEnabler
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.marketplace.MarketplaceRequests
import com.intellij.llmInstaller.AiAutoInstallationManager.Companion.LOG
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.ui.JBAccountInfoService
import com.intellij.util.ui.RestartDialogImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val AI_PLUGIN_ID: PluginId = PluginId.getId("com.intellij.llmInstaller.aiAssistant")

@Service(Service.Level.PROJECT)
class AiAutoEnableManager {
  /**
   * Installs the AI plugin when it is missing and enables it when it is disabled; when the plugin
   * cannot be loaded into the running IDE, asks for a restart.
   */
  suspend fun runAutoEnable(project: Project) {
    // A null descriptor means the plugin is not installed; a disabled one is only enabled, not
    // downloaded again.
    val descriptor = PluginManagerCore.getPlugin(AI_PLUGIN_ID)
    val loaded = when {
      descriptor == null -> {
        LOG.info("Installing the AI plugin for ${project.name}")
        // The download runs on the IO dispatcher, off the calling thread.
        val installed = withContext(Dispatchers.IO) { MarketplaceRequests.installPlugin(AI_PLUGIN_ID) }
        // False here, as from enableLLMPlugin, means the plugin could not load without a restart.
        DynamicPlugins.loadPlugin(installed)
      }
      !descriptor.isEnabled -> {
        LOG.info("Enabling the AI plugin for ${project.name}")
        enableLLMPlugin()
      }
      else -> {
        LOG.info("The AI plugin is already enabled")
        // Returns before the restart check, since nothing was changed.
        return
      }
    }
    if (!loaded) {
      LOG.info("The AI plugin needs a restart to load")
      withContext(Dispatchers.EDT) { RestartDialogImpl.showRestartRequired() }
    }
  }

  companion object {
    fun getInstance(project: Project): AiAutoEnableManager = project.service()
  }
}

/**
 * Enables the installed AI plugin; returns true when it was loaded without a restart.
 */
fun enableLLMPlugin(): Boolean {
  // With no installed plugin this returns false, which runAutoEnable treats as needing a restart.
  val descriptor = PluginManagerCore.getPlugin(AI_PLUGIN_ID) ?: return false
  PluginEnabler.enable(listOf(descriptor))
  return DynamicPlugins.loadPlugin(descriptor)
}

/**
 * A plugin that is not installed counts as false.
 */
fun canLoadUnloadWithoutRestart(): Boolean =
  PluginManagerCore.getPlugin(AI_PLUGIN_ID)?.let { DynamicPlugins.allowLoadUnloadWithoutRestart(it) } ?: false

/**
 * The signed-in account's name, or an empty string when nobody is signed in.
 */
fun getJBADisplayName(): String = JBAccountInfoService.getInstance()?.userData?.presentableName ?: ""
