/*
 * Called with a slide's name and index, it forwards both unchanged to the sink's slideShown.
 */
package com.intellij.llmInstaller.ui.promo

internal class AiPromoWindowLocalSlideShownListener(
  private val receiver: AiPromoWindowStatisticsSink,
) : (String, Int) -> Unit {
  override fun invoke(slide: String, index: Int) {
    receiver.slideShown(slide, index)
  }
}
