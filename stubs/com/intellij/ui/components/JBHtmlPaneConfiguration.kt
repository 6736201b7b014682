// Stands in for the IDE platform's HTML pane settings: an extra style sheet and view factory extensions.
package com.intellij.ui.components

import com.intellij.util.ui.ExtendableHTMLViewFactory

class JBHtmlPaneConfiguration(configure: Builder.() -> Unit) {
  val customStyleSheet: String
  val extensions: List<ExtendableHTMLViewFactory.Extension>

  init {
    val builder = Builder().apply(configure)
    customStyleSheet = builder.css
    extensions = builder.extensions.toList()
  }

  class Builder internal constructor() {
    internal var css = ""
    internal val extensions = mutableListOf<ExtendableHTMLViewFactory.Extension>()

    fun customStyleSheet(css: String) {
      this.css = css
    }

    fun extensions(vararg extensions: ExtendableHTMLViewFactory.Extension) {
      this.extensions += extensions
    }
  }
}
