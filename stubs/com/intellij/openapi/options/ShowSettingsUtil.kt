// Stands in for the IDE platform's settings dialog: shows one settings page in a modal dialog.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

/**
 * Each settings call builds a new configurable and only shows its component, with no apply or
 * reset.
 */
interface Configurable {
  fun getDisplayName(): String
  fun createComponent(): JComponent
}

class ShowSettingsUtil private constructor() {
  fun <T : Configurable> showSettingsDialog(project: Project?, configurableClass: Class<T>) {
    val configurable = configurableClass.getDeclaredConstructor().newInstance()
    object : DialogWrapper(project) {
      init {
        init()
        title = configurable.getDisplayName()
      }

      override fun createCenterPanel(): JComponent = configurable.createComponent()
    }.show()
  }

  companion object {
    private val instance = ShowSettingsUtil()

    fun getInstance(): ShowSettingsUtil = instance
  }
}
