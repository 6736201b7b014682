package com.intellij.llmInstaller.ui.promo

/**
 * Same forwarding as the other slide-shown listeners: slide name and index go to slideShown.
 */
internal class AiPromoWindowCloudSlideShownListener(
  private val receiver: AiPromoWindowStatisticsSink,
) : (String, Int) -> Unit {
  /**
   * As a (String, Int) -> Unit, it fits wherever a lambda does.
   */
  override fun invoke(slide: String, index: Int) {
    receiver.slideShown(slide, index)
  }
}
