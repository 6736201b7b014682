// Stands in for the IDE platform's look-and-feel manager: the default font is Swing's label font.
package com.intellij.ide.ui.laf

import com.intellij.ide.ui.LafManager
import java.awt.Font
import javax.swing.UIManager

class LafManagerImpl : LafManager() {
  val defaultFont: Font get() = UIManager.getFont("Label.font")
}
