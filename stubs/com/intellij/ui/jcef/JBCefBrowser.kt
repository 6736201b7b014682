// Stands in for the IDE platform's embedded browser: no engine, it reports a page's load end on the EDT and is disposable.
package com.intellij.ui.jcef

import com.intellij.openapi.Disposable
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame

class JBCefBrowser private constructor() : Disposable {
  val cefBrowser: CefBrowser = CefBrowser()
  val jbCefClient: JBCefClient = JBCefClient()

  /** The browser area: overlays and mouse listeners go here. */
  val browserComponent: JPanel = JPanel()
  val component: JComponent = JPanel(BorderLayout()).apply {
    add(browserComponent, BorderLayout.CENTER)
    putClientProperty(JBCefBrowser::class.java, this@JBCefBrowser)
  }

  /** True once disposed: the page no longer reaches its queries. */
  @Volatile var isDisposed: Boolean = false
    private set

  internal val queries = CopyOnWriteArrayList<JBCefJSQuery>()

  /**
   * The html is ignored and nothing renders, unlike the platform browser, which loads it.
   */
  fun loadHTML(html: String) {
    cefBrowser.url = "file:///jbcefbrowser/${System.identityHashCode(this)}.html"
    SwingUtilities.invokeLater { jbCefClient.fireLoadEnd(cefBrowser, CefFrame(), 200) }
  }

  /** Tells the stand-in that page code called the injected queries (for example, a video ended). */
  fun runPageQueries(request: String = "") {
    queries.forEach { it.handle(request) }
  }

  override fun dispose() {
    isDisposed = true
    queries.clear()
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
