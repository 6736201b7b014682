// Stands in for the IDE platform's HTML builder: a sequence of HTML chunks.
package com.intellij.openapi.util.text

class HtmlBuilder {
  private val chunks = mutableListOf<HtmlChunk>()

  fun append(chunk: HtmlChunk): HtmlBuilder = apply { chunks += chunk }

  /** [element] with the chunks built so far appended as its children. */
  fun wrapWith(element: HtmlChunk.Element): HtmlChunk.Element = element.withChildren(chunks.toList())
}
