/*
 * Holds a slide's id, content type and common flag as read from JSON by Jackson.
 */
package com.intellij.llmInstaller.ui.promo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON properties are ignored instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class SlideInfoDto(
  val id: String,
  val type: ContentTypeDto,
  val common: Boolean = false
)
