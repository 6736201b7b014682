// Stands in for the IDE platform's video page builder: the HTML pages that the embedded browser shows.
package com.intellij.ui

import java.awt.Color

object WebAnimationUtils {
  /** A page playing the base64 webm video in a loop, with playVideo() and pauseVideo(). */
  fun createVideoHtmlPage(videoBase64: String, background: Color): String =
    page(background,
         """<video id="video" autoplay muted loop playsinline><source type="video/webm" src="data:video/webm;base64,$videoBase64"></video>""",
         "")

  /** A page showing the stub image until the video at [videoUrl] plays, with playVideo(), pauseVideo() and resetVideo(). */
  fun createVideoHtmlPageWithUrl(
    videoUrl: String?,
    background: Color,
    stubImageFile: String?,
    allowVideoControls: Boolean,
    loop: Boolean,
    onVideoEndedCallbackJsCode: String,
  ): String {
    val attributes = buildString {
      videoUrl?.let { append(""" src="${escape(it)}"""") }
      stubImageFile?.let { append(""" poster="${escape(it)}"""") }
      if (allowVideoControls) append(" controls")
      if (loop) append(" loop")
    }
    return page(background,
                """<video id="video" muted playsinline$attributes></video>""",
                """
                |function resetVideo() { video.pause(); video.load(); }
                |video.addEventListener('ended', function() { $onVideoEndedCallbackJsCode });""".trimMargin())
  }

  private fun page(background: Color, video: String, script: String): String {
    val color = String.format("#%02x%02x%02x", background.red, background.green, background.blue)
    return """
      |<!DOCTYPE html>
      |<html>
      |<head>
      |<meta charset="utf-8">
      |<style>
      |html, body { margin: 0; padding: 0; width: 100%; height: 100%; overflow: hidden; background-color: $color; }
      |video { display: block; width: 100%; height: 100%; object-fit: contain; background-color: $color; }
      |</style>
      |</head>
      |<body>
      |$video
      |<script>
      |const video = document.getElementById('video');
      |function playVideo() { video.play().catch(function() {}); }
      |function pauseVideo() { video.pause(); }
      |$script
      |</script>
      |</body>
      |</html>
      |""".trimMargin()
  }

  private fun escape(text: String): String =
    text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
}
