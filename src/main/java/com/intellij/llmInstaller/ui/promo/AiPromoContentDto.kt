/*
 * Jackson-readable form of the promo content; unknown JSON fields are ignored, and local may be
 * null.
 */
package com.intellij.llmInstaller.ui.promo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AiPromoContentDto(
  val local: List<SlideInfoDto>?,
  val cloud: List<SlideInfoDto>,
  val enterprise: List<SlideInfoDto>,
)
