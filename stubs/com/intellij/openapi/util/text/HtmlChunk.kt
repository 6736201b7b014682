// Stands in for the IDE platform's HTML text pieces: elements and raw text that print as HTML.
package com.intellij.openapi.util.text

abstract class HtmlChunk {
  internal abstract fun appendTo(builder: StringBuilder)

  /** [element] with this chunk appended as its last child. */
  fun wrapWith(element: Element): Element = element.withChildren(listOf(this))

  override fun toString(): String = buildString { appendTo(this) }

  class Element internal constructor(private val tag: String, private val children: List<HtmlChunk>) : HtmlChunk() {
    internal fun withChildren(more: List<HtmlChunk>): Element = Element(tag, children + more)

    override fun appendTo(builder: StringBuilder) {
      builder.append('<').append(tag).append('>')
      children.forEach { it.appendTo(builder) }
      builder.append("</").append(tag).append('>')
    }
  }

  private class Raw(private val text: String) : HtmlChunk() {
    override fun appendTo(builder: StringBuilder) {
      builder.append(text)
    }
  }

  companion object {
    fun html(): Element = Element("html", emptyList())

    fun body(): Element = Element("body", emptyList())

    /** Text put into the HTML as it is, unescaped. */
    fun raw(text: String): HtmlChunk = Raw(text)
  }
}
