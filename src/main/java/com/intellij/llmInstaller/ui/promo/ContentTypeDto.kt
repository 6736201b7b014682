/*
 * Media kinds that Jackson maps from the strings "video" and "image".
 */
package com.intellij.llmInstaller.ui.promo

import com.fasterxml.jackson.annotation.JsonProperty

internal enum class ContentTypeDto {
  @JsonProperty("video") Video,
  @JsonProperty("image") Image,
}
