// Stands in for the IDE platform's UI scaling, borders and theme colours, taken from Swing's
// defaults.
package com.intellij.util.ui

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import java.awt.Rectangle
import javax.swing.UIManager
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

object JBUI {
  fun scale(value: Int): Int = JBUIScale.scale(value)

  object Borders {
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = EmptyBorder(JBInsets(top, left, bottom, right))

    fun empty(insets: Insets): Border = EmptyBorder(insets)
  }

  object CurrentTheme {
    private fun color(key: String, default: Color): Color = UIManager.getColor(key) ?: default

    object Label {
      fun disabledForeground(): Color = color("Label.disabledForeground", JBColor(0x8C8C8C, 0x6F737A))
    }

    object ContextHelp {
      val FOREGROUND: Color get() = Label.disabledForeground()
    }

    object Link {
      object Foreground {
        /**
         * Fixed here; the platform takes this link colour from the current theme.
         */
        val ENABLED: Color = JBColor(0x2470B3, 0x589DF6)
      }
    }

    object RunWidget {
      /**
       * Fixed here, not read from the current theme as in the platform.
       */
      val RUNNING_BACKGROUND: Color = JBColor(0x599E5E, 0x3F7A43)
    }

    object Advertiser {
      fun foreground(): Color = Label.disabledForeground()
    }

    object Button {
      fun buttonOutlineColorStart(focused: Boolean): Color =
        if (focused) Link.Foreground.ENABLED else color("Button.shadow", JBColor(0xC4C4C4, 0x5E6060))

      fun buttonColorStart(): Color = color("Button.background", JBColor(0xFFFFFF, 0x3C3F41))

      fun defaultButtonForeground(): Color = color("Button.foreground", JBColor(0x000000, 0xDFE1E5))
    }
  }
}

class JBDimension(width: Int, height: Int) : Dimension(JBUIScale.scale(width), JBUIScale.scale(height))

class JBInsets(top: Int, left: Int, bottom: Int, right: Int) :
  Insets(JBUIScale.scale(top), JBUIScale.scale(left), JBUIScale.scale(bottom), JBUIScale.scale(right)) {
  companion object {
    fun removeFrom(rect: Rectangle, insets: Insets?) {
      if (insets == null) return
      rect.x += insets.left
      rect.y += insets.top
      rect.width -= insets.left + insets.right
      rect.height -= insets.top + insets.bottom
    }
  }
}
