package com.intellij.llmInstaller.ui.promo

import com.intellij.llmInstaller.AiAutoEnableManager
import com.intellij.llmInstaller.getScope
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.StartupUiUtil
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN = "ai.promo.window.was.actually.shown"
private const val TOS_URL = "https://www.jetbrains.com/legal/docs/terms/jetbrains-ai-service/"
private const val AI_ENTERPRISE_URL = "https://www.jetbrains.com/ai/enterprise/"

suspend fun showAIPromotionWindow(project: Project) {
  withContext(Dispatchers.IO) {
    // Preload assets OUTSIDE EDT
    val images = runCatching {
      val local = ImageIO.read(getGradientBackgroundLocal())
      val cloud = ImageIO.read(getGradientBackgroundCloud())
      val descriptionOverlay = ImageIO.read(getGradientOverlay())
      // ImageIO.read returns null when no reader fits the data, so the !! turns that into an
      // exception that runCatching logs, and the window is then skipped.
      GradientImages(local!!, cloud!!, descriptionOverlay!!)
    }.getOrLogException { logger<AiPromoWindow>().error(it) } ?: return@withContext

    val promoContent = runCatching {
      // The theme is read when loading starts; the images and content match the theme at that
      // moment, even if it changes before the window shows.
      readPromoContent(StartupUiUtil.isDarkTheme())
    }.getOrLogException { logger<AiPromoWindow>().error(it) } ?: return@withContext

    // The window is built and shown only after every image and the content have loaded, so a
    // failure in either aborts before any UI is created.
    withContext(Dispatchers.EDT) {
      AiPromoWindow(project, images, promoContent).show()
    }
  }
}

/**
 * Launches the background auto-enable flow (starting/moving to the next screen depends on the caller)
 */
internal fun installPluginFromButton(project: Project, onFinish: () -> Unit) {
  val manager = AiAutoEnableManager.getInstance(project)

  // The scope belongs to the project, so the auto-enable run is tied to that project's lifetime.
  project.getScope().launch {
    manager.runAutoEnable(project)
    // The callback always runs on the EDT, because callers use it to move the UI to the next
    // screen.
    withContext(Dispatchers.EDT) {
      onFinish()
    }
  }
}

/**
 * A missing resource makes getResource return null, which fails here with a named error instead of
 * later in ImageIO.
 */
private fun getGradientBackgroundLocal(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundLocal_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundLocal.png")
} ?: error("Cannot load gradientBackgroundLocal from resources")

private fun getGradientBackgroundCloud(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundCloud_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientBackgroundCloud.png")
} ?: error("Cannot load gradientBackgroundCloud from resources")

private fun getGradientOverlay(): URL = if (StartupUiUtil.isDarkTheme()) {
  AiPromoWindow::class.java.getResource("/images/gradientOverlay_dark.png")
}
else {
  AiPromoWindow::class.java.getResource("/images/gradientOverlay.png")
} ?: error("Cannot load gradientOverlay from resources")

internal fun JBFont.h2(): JBFont {
  // For example, a 13f base font becomes 18f.
  return biggerOn(5f)
}
