/*
 * Groups promo slides into three lists: local, cloud and enterprise.
 */
package com.intellij.llmInstaller.ui.promo

internal data class AiPromoContent(
  val local: List<SlideInfo>,
  val cloud: List<SlideInfo>,
  val enterprise: List<SlideInfo>,
)
