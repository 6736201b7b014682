/*
 * Pairs what a slide shows with its description text and id.
 */
package com.intellij.llmInstaller.ui.promo

internal data class SlideInfo(
  val content: SlideContent,
  val description: String,
  val id: String,
)
