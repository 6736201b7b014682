/*
 * Shows comment-styled HTML text in a read-only, non-focusable, transparent pane, and sends link
 * events to a replaceable action. The constructor stores the raw text once. updateEditorPaneText
 * rebuilds the whole document, a head holding a link CSS rule plus the body, whenever the UI, the
 * foreground or the LINK_COLOR client property changes. The reported width is capped by an
 * estimate made from the width of the font's '0' glyph times a column count.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.ui.panel.ComponentPanelBuilder
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.dsl.builder.HyperlinkEventAction
import com.intellij.ui.dsl.builder.impl.DslComponentPropertyInternal
import com.intellij.util.ui.ExtendableHTMLViewFactory
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkEvent.EventType.ACTIVATED
import javax.swing.event.HyperlinkEvent.EventType.ENTERED
import javax.swing.event.HyperlinkEvent.EventType.EXITED
import javax.swing.text.DefaultCaret
import kotlin.math.min
import org.jetbrains.annotations.Nls

internal class CommentLabel : JEditorPane {
  /**
   * While this is null, link events are ignored. setAction can replace it at any time, because the
   * listener reads it anew for each event.
   */
  private var action: HyperlinkEventAction? = null

  @Nls
  private val userText: String?

  constructor(@NlsContexts.Label text: String) : super() {
    // The JTextComponent constructor already calls updateUI, and through it updateEditorPaneText,
    // before this line runs. userText is still null at that point, and the early return in
    // updateEditorPaneText covers that case.
    userText = text
    contentType = UIUtil.HTML_MIME
    editorKit = HTMLEditorKitBuilder()
      .withUnderlinedHoveredHyperlink(false)
      .withViewFactoryExtensions(ExtendableHTMLViewFactory.Extensions.WORD_WRAP)
      .build()
    // A caret width of 0 keeps any caret from being painted.
    putClientProperty("caretWidth", 0)

    // Forwards activated, entered and exited events to the current action. A null event or any
    // other type falls through with no effect.
    addHyperlinkListener { e: HyperlinkEvent? ->
      when (e?.eventType) {
        ACTIVATED -> action?.let { it.hyperlinkActivated(e!!) }
        ENTERED -> action?.let { it.hyperlinkEntered(e!!) }
        EXITED -> action?.let { it.hyperlinkExited(e!!) }
      }
    }
    patchFont()
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    updateEditorPaneText()

    // Setting the LINK_COLOR client property fires this listener, which regenerates the CSS with
    // the new colour.
    addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        LINK_COLOR -> updateEditorPaneText()
      }
    }
  }

  fun getAction(): HyperlinkEventAction? {
    return action
  }

  fun setAction(action: HyperlinkEventAction?) {
    this.action = action
  }

  /**
   * A theme change installs a new UI, so these flags and the font are re-applied here instead of
   * only once in the constructor.
   */
  override fun updateUI() {
    super.updateUI()
    isFocusable = false
    isEditable = false
    border = null
    background = UIUtil.TRANSPARENT_COLOR
    isOpaque = false
    disabledTextColor = JBUI.CurrentTheme.Label.disabledForeground()
    (caret as DefaultCaret).updatePolicy = DefaultCaret.NEVER_UPDATE

    patchFont()
    updateEditorPaneText()
  }

  /**
   * The baseline is the font ascent whatever the given size.
   */
  override fun getBaseline(width: Int, height: Int): Int {
    val fontMetrics = getFontMetrics(font)
    return fontMetrics.ascent
  }

  /**
   * The minimum width is at most 35 '0' glyphs, for example 245 px with a 7 px glyph, and never
   * more than the superclass reports.
   */
  override fun getMinimumSize(): Dimension {
    val result = super.getMinimumSize()
    return Dimension(min(getSupposedWidth(35), result.width), result.height)
  }

  /**
   * Uses the column count from the client property, or 70 when it is unset, so with a 7 px glyph
   * the width is capped at 490 px.
   */
  override fun getPreferredSize(): Dimension {
    val result = super.getPreferredSize()
    return Dimension(min(getSupposedWidth(getPreferredColumnsWordWrap()), result.width), result.height)
  }

  /**
   * This can also be called during the superclass constructor, while userText is still null, in
   * which case the rebuild returns early.
   */
  override fun setForeground(fg: Color?) {
    super.setForeground(fg)
    updateEditorPaneText()
  }

  private fun getPreferredColumnsWordWrap(): Int {
    return getClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP) as Int? ?: 70
  }

  private fun updateEditorPaneText() {
    // Bare <a> tags, matched regardless of case, get an empty href so the HTML kit treats them as
    // links and fires hyperlink events. When there is no text, nothing is set.
    val processedText = userText?.replace("<a>", "<a href=''>", true) ?: return

    val body = HtmlChunk.body()
    val css = createCss()
    // Produces <html><head><style>…</style></head><body>text</body></html>.
    super.setText(HtmlBuilder().append(HtmlChunk.raw(css)).append(HtmlChunk.raw(processedText).wrapWith(body)).wrapWith(HtmlChunk.html()).toString())
  }

  private fun patchFont() {
    font = ComponentPanelBuilder.getCommentFont(font)
  }

  private fun createCss(): String {
    // A Color stored under LINK_COLOR wins. Any other value, or no value, falls back to the
    // theme's enabled link colour.
    val linkColor: Color = getClientProperty(LINK_COLOR) as? Color ?: JBUI.CurrentTheme.Link.Foreground.ENABLED
    val rules = mutableListOf<String>()
    rules.add("a, a:link, a:visited, a:hover, a:active { color:#" + ColorUtil.toHex(linkColor) + "; text-decoration: underline; }")
    val styles = rules.joinToString(" ")
    return "<head><style type='text/css'>$styles</style></head>"
  }

  private fun getSupposedWidth(charCount: Int): Int {
    return getFontMetrics(font).charWidth('0') * charCount
  }

  companion object {
    /**
     * Client-property key for the link colour; changing it triggers a rebuild of the text.
     */
    const val LINK_COLOR: String = "commentLabel.linkColor"
  }
}
