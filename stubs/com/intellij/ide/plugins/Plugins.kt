// Stands in for the IDE platform's installed-plug-in registry (state in memory). Whether
// plug-ins load without a restart is the system property idea.plugins.dynamic (default true).
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

class IdeaPluginDescriptor(@Suppress("UNUSED_PARAMETER") pluginId: PluginId) {
  @Volatile var isEnabled: Boolean = true
    internal set
  @Volatile var isLoaded: Boolean = false
    internal set
}

object PluginManagerCore {
  internal val plugins = ConcurrentHashMap<PluginId, IdeaPluginDescriptor>()

  fun getPlugin(id: PluginId): IdeaPluginDescriptor? = plugins[id]
}

object PluginEnabler {
  fun enable(descriptors: Collection<IdeaPluginDescriptor>): Boolean {
    descriptors.forEach { it.isEnabled = true }
    return true
  }
}

object DynamicPlugins {
  /**
   * Ignores the descriptor and reads only the system property; the platform inspects the plug-in.
   */
  fun allowLoadUnloadWithoutRestart(descriptor: IdeaPluginDescriptor): Boolean =
    System.getProperty("idea.plugins.dynamic", "true").toBoolean()

  /** Loads an enabled plug-in into the running IDE; false when that needs a restart. */
  fun loadPlugin(descriptor: IdeaPluginDescriptor): Boolean {
    if (!descriptor.isEnabled || !allowLoadUnloadWithoutRestart(descriptor)) return false
    descriptor.isLoaded = true
    return true
  }
}

/** The folder the plug-in's classes were loaded from. */
fun getPluginDistDirByClass(cls: Class<*>): Path? {
  val location = cls.protectionDomain?.codeSource?.location ?: return null
  val path = Path.of(location.toURI())
  return if (Files.isDirectory(path)) path else path.parent
}
