// The example does the host IDE's part and no more: it opens a project stand-in, runs the
// registered start-up activities as the IDE does on project open, and shows a frame with the
// activation panel and the plug-in disabled panel. The AI plug-in starts installed but disabled.
package example

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.llmInstaller.AI_PLUGIN_ID
import com.intellij.llmInstaller.ui.AiaActivationPlaceholderPanel
import com.intellij.llmInstaller.ui.promo.installPluginFromButton
import com.intellij.llmInstaller.ui.wizard.LLMInstallerPluginDisabledPanel
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import java.awt.GridLayout
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import kotlinx.coroutines.launch

fun main() {
  // Registered before the UI and the start-up activities run, so both find the AI plugin installed
  // but disabled.
  PluginManagerCore.plugins[AI_PLUGIN_ID] = IdeaPluginDescriptor(AI_PLUGIN_ID).apply { isEnabled = false }
  val project = Project("Example")

  SwingUtilities.invokeLater {
    // The callback wires the install action of the feature panel; the button below starts the same
    // installation.
    val activation = AiaActivationPlaceholderPanel(project) { featurePanel ->
      featurePanel.onInstallPlugin.set(Runnable { installPluginFromButton(project) {} })
    }
    activation.topPlaceholder.component = JLabel("Project: ${project.name}")
    activation.buttonsPlaceholder.component = JButton("Enable AI Features").apply {
      addActionListener { installPluginFromButton(project) {} }
    }
    activation.bottomPlaceholder.component = JLabel("Shown by the caller at the bottom")

    JFrame("AI Assistant Installer example").apply {
      layout = GridLayout(1, 2)
      add(activation)
      add(LLMInstallerPluginDisabledPanel(project))
      setSize(1100, 800)
      // Closing goes through the listener below, so the project is closed before the process
      // exits.
      defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
      addWindowListener(object : WindowAdapter() {
        override fun windowClosing(e: WindowEvent) {
          project.close()
          exitProcess(0)
        }
      })
      isVisible = true
    }
  }

  // These launch on the project scope without waiting for the frame, which the event thread builds
  // on its own.
  for (activity in ExtensionPointName<ProjectActivity>("com.intellij.postStartupActivity").extensionList) {
    project.coroutineScope.launch { activity.execute(project) }
  }
}
