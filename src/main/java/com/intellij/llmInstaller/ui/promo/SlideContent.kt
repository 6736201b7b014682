/*
 * A slide shows either an already loaded image or a video with a separate stub URL.
 */
package com.intellij.llmInstaller.ui.promo

internal sealed interface SlideContent {
  data class Image(
    val image: java.awt.Image,
  ) : SlideContent

  data class Video(
    val videoUrl: String,
    val stubUrl: String,
  ) : SlideContent
}
