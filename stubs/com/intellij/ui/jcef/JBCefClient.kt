// Stands in for the IDE platform's browser client: keeps load handlers per browser and reports load ends to them.
package com.intellij.ui.jcef

import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandlerAdapter

class JBCefClient internal constructor() {
  private val loadHandlers = CopyOnWriteArrayList<Pair<CefLoadHandlerAdapter, CefBrowser>>()

  fun addLoadHandler(handler: CefLoadHandlerAdapter, browser: CefBrowser) {
    loadHandlers += handler to browser
  }

  fun removeLoadHandler(handler: CefLoadHandlerAdapter, browser: CefBrowser) {
    loadHandlers.remove(handler to browser)
  }

  internal fun fireLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
    // The list is copied on write, so a handler may remove itself while being called.
    for ((handler, handlerBrowser) in loadHandlers) {
      if (handlerBrowser == browser) handler.onLoadEnd(browser, frame, httpStatusCode)
    }
  }
}
