// Stands in for the IDE platform's restart prompt: a non-modal dialog; this stand-in cannot
// restart the IDE.
package com.intellij.util.ui

import com.intellij.ide.IdeBundle
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent
import javax.swing.JLabel

object RestartDialogImpl {
  fun showRestartRequired() {
    object : DialogWrapper(null) {
      init {
        isModal = false
        init()
        title = IdeBundle.message("ide.restart.required.title")
      }

      override fun createCenterPanel(): JComponent =
        JLabel(IdeBundle.message("ide.restart.required.message")).apply { border = JBUI.Borders.empty(16, 16, 16, 16) }
    }.show()
  }
}
