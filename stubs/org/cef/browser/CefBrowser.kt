// Stands in for the browser engine: a browser that keeps the scripts it is asked to run, with no engine to run them.
package org.cef.browser

import java.util.concurrent.CopyOnWriteArrayList

class CefBrowser {
  var url: String = "about:blank"
    internal set

  private val scripts = CopyOnWriteArrayList<String>()

  /** Every script given to [executeJavaScript], in the order given. */
  val executedScripts: List<String> get() = scripts.toList()

  fun executeJavaScript(code: String, url: String?, line: Int) {
    scripts += code
  }
}
