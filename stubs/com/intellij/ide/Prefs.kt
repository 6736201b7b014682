// Stands in for the IDE platform's preferences, kept with the persisted properties.
package com.intellij.ide

import com.intellij.ide.util.PropertiesComponent

object Prefs {
  fun getBoolean(key: String, default: Boolean): Boolean = PropertiesComponent.getInstance().getBoolean(key, default)

  fun putBoolean(key: String, value: Boolean) = PropertiesComponent.getInstance().setValue(key, value)
}
