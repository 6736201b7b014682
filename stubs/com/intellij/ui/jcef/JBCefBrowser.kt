// Stands in for the IDE platform's embedded browser: no engine, it keeps the page and reports its load end on the EDT.
package com.intellij.ui.jcef

import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame

class JBCefBrowser private constructor(mouseWheelEventEnabled: Boolean) {
  val cefBrowser: CefBrowser = CefBrowser()
  val jbCefClient: JBCefClient = JBCefClient()

  /** The browser area: overlays and mouse listeners go here. */
  val browserComponent: JPanel = JPanel()
  val component: JComponent = JPanel(BorderLayout()).apply { add(browserComponent, BorderLayout.CENTER) }

  /** The page given to the last [loadHTML], or null before any. */
  var html: String? = null
    private set

  internal val queries = CopyOnWriteArrayList<JBCefJSQuery>()

  init {
    // A page that takes wheel events keeps them from the components around the browser.
    if (mouseWheelEventEnabled) browserComponent.addMouseWheelListener { }
  }

  fun loadHTML(html: String) {
    this.html = html
    cefBrowser.url = "file:///jbcefbrowser/${System.identityHashCode(this)}.html"
    SwingUtilities.invokeLater { jbCefClient.fireLoadEnd(cefBrowser, CefFrame(), 200) }
  }

  /** Tells the stand-in that page code called the injected queries (for example, a video ended). */
  fun runPageQueries(request: String = "") {
    queries.forEach { it.handle(request) }
  }

  class Builder internal constructor() {
    private var mouseWheelEventEnabled = true

    fun setMouseWheelEventEnable(enabled: Boolean): Builder = apply { mouseWheelEventEnabled = enabled }

    fun build(): JBCefBrowser = JBCefBrowser(mouseWheelEventEnabled)
  }

  companion object {
    fun createBuilder(): Builder = Builder()
  }
}
