// Stands in for the IDE platform's embedded browser: no engine, it reports a page's load end on the EDT.
package com.intellij.ui.jcef

import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame

class JBCefBrowser private constructor() {
  val cefBrowser: CefBrowser = CefBrowser()
  val jbCefClient: JBCefClient = JBCefClient()

  /** The browser area: overlays and mouse listeners go here. */
  val browserComponent: JPanel = JPanel()
  val component: JComponent = JPanel(BorderLayout()).apply { add(browserComponent, BorderLayout.CENTER) }

  internal val queries = CopyOnWriteArrayList<JBCefJSQuery>()

  fun loadHTML(html: String) {
    cefBrowser.url = "file:///jbcefbrowser/${System.identityHashCode(this)}.html"
    SwingUtilities.invokeLater { jbCefClient.fireLoadEnd(cefBrowser, CefFrame(), 200) }
  }

  /** Tells the stand-in that page code called the injected queries (for example, a video ended). */
  fun runPageQueries(request: String = "") {
    queries.forEach { it.handle(request) }
  }

  class Builder internal constructor() {
    /** Without an engine no page takes wheel events, so they always reach the components around it. */
    fun setMouseWheelEventEnable(@Suppress("UNUSED_PARAMETER") enabled: Boolean): Builder = this

    fun build(): JBCefBrowser = JBCefBrowser()
  }

  companion object {
    fun createBuilder(): Builder = Builder()
  }
}
