// Stands in for the IDE platform's page-to-code query: gives the JS call that a page runs, and its handlers.
package com.intellij.ui.jcef

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class JBCefJSQuery private constructor() {
  class Response(val response: String?)

  private val funcName = "cefQuery_${counter.incrementAndGet()}"
  private val handlers = CopyOnWriteArrayList<(String) -> Response?>()

  fun addHandler(handler: (String) -> Response?) {
    handlers += handler
  }

  /** The JS code that sends [jsArg] (a JS expression; null sends an empty string) to the handlers. */
  fun inject(jsArg: String?): String =
    "window.$funcName({request: '' + ${jsArg ?: "''"}, onSuccess: function(response) {}, onFailure: function(code, message) {}});"

  /**
   * The handlers' responses are dropped; the platform passes them to the page's onSuccess.
   */
  internal fun handle(request: String) {
    handlers.forEach { it(request) }
  }

  companion object {
    private val counter = AtomicInteger()

    fun create(browser: JBCefBrowser): JBCefJSQuery = JBCefJSQuery().also { browser.queries += it }
  }
}
