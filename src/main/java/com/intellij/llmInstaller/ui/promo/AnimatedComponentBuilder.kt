package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.icons.RgbImageFilterSupplier
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.image.RGBImageFilter
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel

/**
 * Registers components with [Animator] and allows to preprocess registered components once they become animated.
 */
internal class AnimatedComponentBuilder(private val animator: Animator) {
  /**
   * Color to which animated component will converge once the animation completes in 0.0 state.
   * [UIUtil.getPanelBackground] by default.
   */
  var deselectedBackground: Color = UIUtil.getPanelBackground()

  /**
   * Component to focus when the option becomes selected; set by [focusedWhenSelected].
   */
  var preferredFocusedElement: JComponent? = null

  /**
   * Font for [rowWithIconAndText].
   */
  var rowFont: JBFont? = null

  /**
   * Only one component is kept. If several cells call this, the last one wins.
   */
  fun <T : JComponent> Cell<T>.focusedWhenSelected(): Cell<T> {
    preferredFocusedElement = component
    return this
  }

  /**
   * Makes component to register with [animator] and apply [animation] with every step of the animation.
   */
  fun <T : JComponent> Cell<T>.animate(animation: (T, Float) -> Unit): Cell<T> {
    animator.addToAnimator(component, animation)
    return this
  }

  fun <T: JComponent> animate(component: T, animation: (T, Float) -> Unit): T {
    animator.addToAnimator(component, animation)
    return component
  }

  /**
   * Makes the foreground of the component fade to [deselectedBackground] as animation progresses.
   */
  fun <T: JComponent> Cell<T>.fadeForeground(): Cell<T> {
    // The start and end colors are taken now, so changing deselectedBackground later does not
    // affect this cell.
    val foreground = component.foreground
    val background = deselectedBackground

    return animate { component, f -> component.foreground = blendColors(foreground, background, f) }
  }

  /**
   * Makes the icon of the label fade as animation progresses.
   */
  fun <T : JLabel> Cell<T>.fadeIcon(): Cell<T> {
    // A label with no icon registers no animation.
    if (component.icon == null) return this
    val originalIcon = component.icon

    return animate { label, t ->
      label.icon = IconLoader.filterIcon(originalIcon, object : RgbImageFilterSupplier {
        // The filter argument runs opposite to t. For example, t = 0.25 gives 0.75, and t = 1
        // gives 0.
        override fun getFilter(): RGBImageFilter = TransparencyFilter(1f - t)
      })
    }
  }

  /**
   * Fades selected client properties by blending each color to [deselectedBackground].
   */
  fun <T : JComponent> Cell<T>.fadeProperties(vararg properties: String): Cell<T> {
    // Colors that are missing now stay null here and are read again on later steps.
    val defaultColors = properties.map { component.getClientProperty(it) as? Color }.toMutableList()
    val background = deselectedBackground

    return animate { c, t ->
      properties.forEachIndexed { index, property ->
        val defaultColor = defaultColors[index] ?: (c.getClientProperty(property) as? Color).also { defaultColors[index] = it } ?: return@forEachIndexed
        c.putClientProperty(property, blendColors(defaultColor, background, t))
      }
    }
  }

  /**
   * Fades colors assigned to [JButton].
   */
  fun <T : JButton> Cell<T>.fadeButton(): Cell<T> {
    // This registers two separate animations: one for the foreground and one for the client
    // properties.
    return fadeForeground()
      .fadeProperties(
        "JButton.textColor",
        "JButton.backgroundColor",
        "JButton.borderColor",
        "JButton.focusedBorderColor",
        "JButton.focusedBackgroundColor",
        "JButton.focusedTextColor"
      )
  }

  /**
   * Shortcut for creating a row with an icon and a text label.
   */
  fun Panel.rowWithIconAndText(icon: Icon, @NlsContexts.Label text: String): Row {
    return row {
      // Aligning to the top keeps the icon level with the first line of text.
      icon(icon).align(AlignY.TOP).gap(RightGap.SMALL).fadeIcon()
      text(text).apply {
        // This assumes text() builds a JEditorPane. Setting the font before fadeForeground keeps
        // the captured foreground unchanged.
        rowFont?.let { (component as JEditorPane).font = it }
      }.fadeForeground()
    }
  }
}
