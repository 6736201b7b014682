/*
 * Used as a function of slide name and index, it passes both unchanged to the receiver's
 * slideShown.
 */
package com.intellij.llmInstaller.ui.promo

internal class AiPromoWindowEnterpriseSlideShownListener(
  private val receiver: AiPromoWindowStatisticsSink,
) : (String, Int) -> Unit {
  override fun invoke(slide: String, index: Int) {
    receiver.slideShown(slide, index)
  }
}
