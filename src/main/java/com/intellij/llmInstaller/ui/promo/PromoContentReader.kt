package com.intellij.llmInstaller.ui.promo

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.intellij.llmInstaller.LLMInstallerBundle
import java.net.URL
import javax.imageio.ImageIO

/**
 * Reads the slides of each option from the JSON resource. The media of a slide are found by its id
 * under /promo/, with a `_dark` suffix in a dark theme unless the slide is common to both themes.
 */
internal fun readPromoContent(isDark: Boolean): AiPromoContent {
  val resource = "/promo/content.json"
  // A missing resource fails with IllegalStateException rather than giving empty content.
  val dto: AiPromoContentDto = AiPromoContent::class.java.getResourceAsStream(resource)
                                 ?.use { jacksonObjectMapper().readValue(it) }
                               ?: error("Cannot load $resource")
  fun slides(list: List<SlideInfoDto>?) = list.orEmpty().map { it.toSlideInfo(isDark) }
  return AiPromoContent(slides(dto.local), slides(dto.cloud), slides(dto.enterprise))
}

private fun SlideInfoDto.toSlideInfo(isDark: Boolean): SlideInfo {
  // In a dark theme, id slide1 reads slide1_dark.png and, for a video, slide1_dark.webm; common
  // slides keep slide1.
  val name = if (isDark && !common) "${id}_dark" else id
  // Every slide needs the PNG; a video slide gets it along with the video URL.
  val image = promoMedia("$name.png")
  val content = when (type) {
    ContentTypeDto.Image -> SlideContent.Image(ImageIO.read(image))
    ContentTypeDto.Video -> SlideContent.Video(promoMedia("$name.webm").toExternalForm(), image.toExternalForm())
  }
  // The description key uses the plain id, so dark and light share one message.
  return SlideInfo(content, LLMInstallerBundle.message("ai.promo.slide.$id"), id)
}

private fun promoMedia(name: String): URL =
  AiPromoContent::class.java.getResource("/promo/$name") ?: error("Cannot load promo media $name")
