// Stands in for the IDE platform's BrowserUtil: opens an address in the system browser.
package com.intellij.ide

import java.awt.Desktop
import java.net.URI
import java.util.logging.Level
import java.util.logging.Logger

object BrowserUtil {
  private val log = Logger.getLogger(BrowserUtil::class.java.name)

  @JvmStatic
  fun browse(url: String) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
        return
      }
      // Only logged here; the platform tries other launchers.
      log.info("Browse: $url")
    }
    catch (e: Exception) {
      log.log(Level.WARNING, "Cannot open $url in the browser", e)
    }
  }
}
