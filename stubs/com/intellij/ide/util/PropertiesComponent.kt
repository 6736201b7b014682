// Stands in for the IDE platform's persisted properties: a properties file in the settings
// folder, which the system property idea.config.path can point elsewhere.
package com.intellij.ide.util

import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

class PropertiesComponent private constructor() {
  private val file: Path
    get() = Path.of(System.getProperty("idea.config.path") ?: (System.getProperty("user.home") + "/.llmInstaller"), "options.properties")

  @Synchronized
  fun getValue(name: String): String? = load().getProperty(name)

  @Synchronized
  fun setValue(name: String, value: String) {
    // The whole file is reread and rewritten per call; the platform caches values in memory.
    val properties = load()
    properties.setProperty(name, value)
    Files.createDirectories(file.parent)
    Files.newOutputStream(file).use { properties.store(it, null) }
  }

  fun getBoolean(name: String, defaultValue: Boolean = false): Boolean = getValue(name)?.toBoolean() ?: defaultValue

  fun setValue(name: String, value: Boolean) = setValue(name, value.toString())

  private fun load() = Properties().apply {
    if (Files.exists(file)) Files.newInputStream(file).use { load(it) }
  }

  companion object {
    private val instance = PropertiesComponent()

    fun getInstance(): PropertiesComponent = instance
  }
}
