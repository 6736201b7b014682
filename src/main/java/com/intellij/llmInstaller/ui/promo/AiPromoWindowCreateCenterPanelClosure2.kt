package com.intellij.llmInstaller.ui.promo

/**
 * Same forwarding as the other closures: slide name and index go to slideShown.
 */
internal class AiPromoWindowCreateCenterPanelClosure2(
  private val receiver: AiPromoWindowStatisticsSink,
) : (String, Int) -> Unit {
  override fun invoke(slide: String, index: Int) {
    receiver.slideShown(slide, index)
  }
}
