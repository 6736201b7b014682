// Stands in for the IDE platform's HTML view factory: Swing's HTML views, changed by extensions.
package com.intellij.util.ui

import java.awt.Graphics
import java.awt.Rectangle
import java.awt.Shape
import javax.swing.Icon
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.View
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLEditorKit
import javax.swing.text.html.InlineView

class ExtendableHTMLViewFactory(private val extensions: List<Extension>) : HTMLEditorKit.HTMLFactory() {
  /** Gives a view to use instead of [view] for [element], or null to keep it. */
  fun interface Extension {
    fun invoke(element: Element, view: View): View?
  }

  override fun create(elem: Element): View =
    extensions.fold(super.create(elem)) { view, extension -> extension.invoke(elem, view) ?: view }

  object Extensions {
    /** Lets words longer than the line break anywhere instead of widening the text. */
    val WORD_WRAP: Extension = Extension { element, view ->
      if (view is InlineView) WrappingInlineView(element) else null
    }

    /** Draws `<icon src="KEY"/>` as the icon that [provider] gives for KEY, and nothing when it gives null. */
    fun icons(provider: (String) -> Icon?): Extension = Extension { element, _ ->
      if (element.name == "icon") {
        IconTagView(element, (element.attributes.getAttribute(HTML.Attribute.SRC) as? String)?.let(provider))
      }
      else null
    }
  }

  private class WrappingInlineView(element: Element) : InlineView(element) {
    // The longest word no longer sets the minimum width, so the line breaks inside it when needed.
    override fun getMinimumSpan(axis: Int): Float = if (axis == X_AXIS) 0f else super.getMinimumSpan(axis)
  }

  private class IconTagView(element: Element, private val icon: Icon?) : View(element) {
    override fun getPreferredSpan(axis: Int): Float =
      (if (icon == null) 0 else if (axis == X_AXIS) icon.iconWidth else icon.iconHeight).toFloat()

    // The icon stands on the text baseline.
    override fun getAlignment(axis: Int): Float = if (axis == Y_AXIS) 1f else super.getAlignment(axis)

    override fun paint(g: Graphics, allocation: Shape) {
      val bounds = allocation.bounds
      icon?.paintIcon(container, g, bounds.x, bounds.y)
    }

    override fun modelToView(pos: Int, a: Shape, b: Position.Bias?): Shape {
      val bounds = a.bounds
      return Rectangle(if (pos > startOffset) bounds.x + bounds.width else bounds.x, bounds.y, 0, bounds.height)
    }

    override fun viewToModel(x: Float, y: Float, a: Shape, biasReturn: Array<Position.Bias>): Int {
      biasReturn[0] = Position.Bias.Forward
      val bounds = a.bounds
      return if (x < bounds.x + bounds.width / 2f) startOffset else endOffset
    }
  }
}
