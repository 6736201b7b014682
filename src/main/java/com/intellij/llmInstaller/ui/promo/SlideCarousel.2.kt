package com.intellij.llmInstaller.ui.promo

import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.WebAnimationUtils
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.jcef.JBCefJSQuery
import com.intellij.util.ui.UIUtil

private const val CAROUSEL_WIDTH = 656

private const val DESCRIPTION_HEIGHT = 40

private const val OVERLAY_HEIGHT = 40

private const val CONTENT_HEIGHT = 368

private const val PAGER_HEIGHT = 30

internal val CURRENT_IMAGE_FILL_COLOR = JBColor.namedColor(
  "Plugins.ScreenshotPagination.CurrentImage.fillColor",
  JBColor(0x6C707E, 0xCED0D6)
)

internal val backgroundColor = JBColor(
  ColorUtil.fromHex("#FFFFFF"),
  ColorUtil.fromHex("#1E1F22")
)

internal fun createBrowserComponent(
  videoUrl: String?,
  stubImageUrl: String?,
  onVideoEnded: () -> Unit,
): Pair<JBCefBrowser, DeferredJsExecutor> {
  // Mouse wheel events are disabled so scrolling over the slide moves the surrounding UI, not the
  // embedded page.
  val jbCefBrowser = JBCefBrowser
    .createBuilder()
    .setMouseWheelEventEnable(false)
    .build()
  // The JS query carries the end-of-video signal from the page back to Kotlin; the handler returns
  // null, so nothing is sent back to JavaScript.
  val query = JBCefJSQuery.create(jbCefBrowser).apply {
    addHandler {
      onVideoEnded()
      null
    }
  }

  // Video plays once without controls, so the end callback fires once per load.
  val htmlBody = WebAnimationUtils.createVideoHtmlPageWithUrl(
    videoUrl = videoUrl,
    background = UIUtil.getPanelBackground(),
    stubImageFile = stubImageUrl,
    allowVideoControls = false,
    loop = false,
    onVideoEndedCallbackJsCode = query.inject(null)
  )

  // The executor is created before loadHTML so scripts can be queued before the page finishes
  // loading.
  val deferredJsExecutor = DeferredJsExecutor(jbCefBrowser)
  jbCefBrowser.loadHTML(htmlBody)

  return jbCefBrowser to deferredJsExecutor
}
