// Stands in for the browser engine: a load handler that ignores every load event.
package org.cef.handler

import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame

open class CefLoadHandlerAdapter {
  open fun onLoadEnd(currentBrowser: CefBrowser?, frame: CefFrame?, httpStatusCode: Int) {}
}
