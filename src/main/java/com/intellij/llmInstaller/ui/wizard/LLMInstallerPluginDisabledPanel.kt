/*
 * A panel shown while the plugin is disabled. It has a full-width explanatory comment and a
 * centered button that enables the plugin. When the plugin cannot be loaded without a restart, the
 * button asks for a restart and a hint below it warns beforehand.
 */
package com.intellij.llmInstaller.ui.wizard

import com.intellij.ide.IdeBundle
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.canLoadUnloadWithoutRestart
import com.intellij.llmInstaller.enableLLMPlugin
import com.intellij.llmInstaller.ui.AIAssistantDisabledBasePanel
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.RestartDialogImpl
import javax.swing.JComponent

class LLMInstallerPluginDisabledPanel(project: Project) : AIAssistantDisabledBasePanel(project) {

  override fun Panel.createContent() {

    row {
      comment(LLMInstallerBundle.message("panel.disabled.comment"))
        .align(AlignX.FILL)
    }
  }

  override fun createButtonsContent(): JComponent = panel {

    row {
      button(LLMInstallerBundle.message("panel.disabled.enable.plugin")) {
        // A false result from enableLLMPlugin leads to the restart dialog, so the plugin is only
        // usable after the IDE restarts.
        val canBeReloaded = enableLLMPlugin()
        if (!canBeReloaded) {
          // If the IDE does not support dynamic plugin loading, we simply show the IDE restart dialog
          RestartDialogImpl.showRestartRequired()
        }
      }.align(AlignX.CENTER)
    }
    row {
      // The row is always added; it only gets the restart hint when dynamic loading is
      // unsupported, and is otherwise empty.
      if (!canLoadUnloadWithoutRestart()) {
        comment(IdeBundle.message("ide.restart.required.comment")).align(AlignX.CENTER)
      }
    }
  }
}
