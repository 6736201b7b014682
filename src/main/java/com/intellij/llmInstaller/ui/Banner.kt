package com.intellij.llmInstaller.ui

import com.intellij.openapi.util.IconLoader
import com.intellij.ui.Gray
import java.awt.Color
import javax.swing.Icon

internal object Banner {
  /**
   * The banner icon is loaded only on the first getICON call, through AiaActivationPlaceholderPanel's
   * class loader.
   */
  private val LAZY_ICON = lazy {
    IconLoader.getIcon("icons/banner.png", AiaActivationPlaceholderPanel::class.java.classLoader)
  }
  const val HEIGHT = 200
  val BACKGROUND : Color = Gray.x00

  fun getICON(): Icon = LAZY_ICON.value
}
