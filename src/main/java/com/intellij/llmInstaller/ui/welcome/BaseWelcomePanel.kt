package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.borderlessScrollPane
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * A page of the welcome guide: a back (close) link and, when set before [init], a "discover all"
 * link above the scrollable content.
 */
abstract class BaseWelcomePanel(protected val project: Project) : JPanel(BorderLayout()) {
  /**
   * Installs the AI plugin; while it is null, the pages offer no installation.
   */
  val onInstallPlugin: AtomicProperty<Runnable?> = AtomicProperty(null)

  /**
   * onBack is read on click, so it may be set after init.
   */
  private var onBack: (() -> Unit)? = null
  private var onDiscoverAll: (() -> Unit)? = null
  protected var onFeatureSelected: WelcomeFeatureSelectedAction? = null
    private set

  fun setOnBack(action: () -> Unit) {
    onBack = action
  }

  fun setOnDiscoverAll(action: () -> Unit) {
    onDiscoverAll = action
  }

  fun setOnFeatureSelected(action: WelcomeFeatureSelectedAction) {
    onFeatureSelected = action
  }

  protected abstract fun createContent(): JComponent

  /**
   * The component focused when the page opens; null focuses nothing.
   */
  open fun getDefaultComponent(): JComponent? = null

  /**
   * Call once, after construction: each call adds the header and content again.
   */
  fun init() {
    // Read once: onDiscoverAll must be set before init, or the link is not added.
    val discoverAll = onDiscoverAll
    add(panel {
      row {
        link(LLMInstallerBundle.message("welcome.back")) { onBack?.invoke() }
        if (discoverAll != null) {
          link(LLMInstallerBundle.message("welcome.short.discover.link.discover.all")) { discoverAll() }.align(AlignX.RIGHT)
        }
      }
    }.apply { border = JBUI.Borders.empty(12, 20, 0, 20) }, BorderLayout.NORTH)
    // createContent runs here rather than in the constructor, so subclass properties are
    // initialised by then.
    add(createContent().borderlessScrollPane(), BorderLayout.CENTER)
    // Deferred so the panel is in a showing window when focus is requested.
    getDefaultComponent()?.let { SwingUtilities.invokeLater { it.requestFocusInWindow() } }
  }
}

internal fun Panel.title(text: String) {
  row {
    label(text).applyToComponent { font = JBFont.h3().asBold() }
  }.customize(UnscaledGapsY(bottom = 12))
}
