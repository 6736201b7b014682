package com.intellij.llmInstaller.ui.welcome.components

import javax.swing.JButton

/**
 * A full-width button with its icon and text on the left and an arrow on the right, which opens a
 * further page.
 */
class DisclosureButton : JButton() {
  init {
    isRolloverEnabled = true
    horizontalAlignment = LEFT
  }

  /**
   * Installs this delegate again on every look-and-feel change, so the custom painting survives
   * theme switches.
   */
  override fun updateUI() {
    setUI(DisclosureButtonUI())
  }
}
