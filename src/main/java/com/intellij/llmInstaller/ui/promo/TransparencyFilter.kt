package com.intellij.llmInstaller.ui.promo

import java.awt.image.RGBImageFilter

/**
 * Multiplies the alpha of every pixel by the given factor: 1 keeps the image, 0 makes it invisible.
 */
internal class TransparencyFilter(private val alpha: Float) : RGBImageFilter() {
  init {
    canFilterIndexColorModel = true
  }

  override fun filterRGB(x: Int, y: Int, rgb: Int): Int {
    // Truncates: alpha 255 with factor 0.5 gives 127; the colour channels are kept.
    val a = ((rgb ushr 24) * alpha).toInt()
    return (a shl 24) or (rgb and 0xFFFFFF)
  }
}
