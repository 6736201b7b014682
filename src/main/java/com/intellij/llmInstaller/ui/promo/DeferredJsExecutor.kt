/*
 * Runs JavaScript in a JCEF browser once its page has loaded. Commands issued earlier are queued
 * and then executed in order at the first load end, while later commands run at once. The load
 * handler removes itself after the first matching event. Flushing and enqueueing share the queue's
 * lock, so no command slips between the two.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.ui.jcef.JBCefBrowser
import java.util.concurrent.atomic.AtomicBoolean
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandlerAdapter

internal class DeferredJsExecutor(private val browser: JBCefBrowser) {
  private val loaded = AtomicBoolean(false)
  private val queue = mutableListOf<String>()

  init {
    val loadHandler = object : CefLoadHandlerAdapter() {
      override fun onLoadEnd(currentBrowser: CefBrowser?, frame: CefFrame?, httpStatusCode: Int) {
        // Only load events for this executor's own browser count.
        if (browser.cefBrowser == currentBrowser) {
          browser.jbCefClient.removeLoadHandler(this, browser.cefBrowser)
          // compareAndSet makes the queue flush at most once; the lock keeps a command issued
          // meanwhile from another thread out of the queue until the flush is done.
          synchronized(queue) {
            if (loaded.compareAndSet(false, true)) {
              queue.forEach {
                browser.cefBrowser.executeJavaScript(it, browser.cefBrowser.url, 0)
              }
            }
          }
        }
      }
    }

    browser.jbCefClient.addLoadHandler(loadHandler, browser.cefBrowser)
  }

  fun getBrowser(): JBCefBrowser {
    return browser
  }

  /**
   * Before the first load end the command waits in the queue, and after it the command runs
   * immediately.
   */
  fun executeWhenLoaded(command: String) {
    synchronized(queue) {
      if (loaded.get()) {
        browser.cefBrowser.executeJavaScript(command, browser.cefBrowser.url, 0)
      }
      else {
        queue += command
      }
    }
  }
}
