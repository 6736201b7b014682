package com.intellij.llmInstaller.ui.promo

import java.awt.Color

/**
 * Mixes two colors: t = 0 gives from, t = 1 gives to.
 */
internal fun blendColors(from: Color, to: Color, t: Float): Color {
  // Truncates toward zero: mix(0, 255) at t = 0.5 gives 127. A t far enough outside 0..1 gives
  // components that Color rejects.
  fun mix(a: Int, b: Int) = (a + (b - a) * t).toInt()
  return Color(mix(from.red, to.red), mix(from.green, to.green), mix(from.blue, to.blue), mix(from.alpha, to.alpha))
}

/**
 * The opaque color that this translucent color gives when painted over the background.
 */
internal fun Color.getOpaqueBackground(background: Color): Color =
  blendColors(Color(background.rgb), Color(rgb), alpha / 255f)
