/*
 * Describes one feature entry on the welcome screen: an id, an optional icon, a title and a
 * description. The default preview getter loads a webm video from the plugin's distribution
 * directory, using a path built from the platform prefix and the id. Description turns optional
 * before-text, "<p>"-separated steps and after-text into one HTML string, with the steps shown as
 * a numbered table.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.ide.plugins.getPluginDistDirByClass
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.ui.ColorUtil
import com.intellij.util.PlatformUtils
import com.intellij.util.ui.JBUI
import java.nio.file.Files
import java.util.concurrent.CancellationException
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Experimental
interface WelcomeFeatureDescriptor {

  val id: String
  val icon: Icon?
  val title: @Nls String
  val description: Description

  /**
   * Reads the file again on every access. For id "WriteDocumentation" the path is
   * video/<prefix>/WriteDocumentation.webm. Returns null, with a warning, when the dist directory
   * is unknown or the read fails.
   */
  val webmPreviewData: ByteArray?
    get() {
      val resourcePath = "video/" + PlatformUtils.getPlatformPrefix() + "/$id.webm"
      val file = getPluginDistDirByClass(WelcomeFeatureDescriptor::class.java)?.resolve(resourcePath)
      if (file == null) {
        logger<WelcomeFeatureDescriptor>().warn("Resource $resourcePath is not found")
        return null
      }
      try {
        return Files.readAllBytes(file)
      }
      catch (e: Throwable) {
        // Cancellation is rethrown so the surrounding task still stops; any other failure only
        // logs.
        if (e is ProcessCanceledException || e is CancellationException) {
          throw e
        }
        logger<WelcomeFeatureDescriptor>().warn("Resource $resourcePath cannot be read", e)
      }
      return null
    }

  @ApiStatus.Experimental
  data class Description(val steps: @Nls String?, val beforeSteps: @Nls String? = null, val afterSteps: String? = null) {

    /**
     * A "<p>" goes before steps or after-text only when something came before them. Returns null
     * when every part is null or only whitespace.
     */
    fun getAsHtml(): String? {
      val result = StringBuilder()

      beforeSteps?.let {
        result.append(it)
      }

      getStepsAsHtml()?.let {
        if (result.isNotEmpty()) {
          result.append("<p>")
        }
        result.append(it)
      }

      afterSteps?.let {
        if (result.isNotEmpty()) {
          result.append("<p>")
        }
        result.append(it)
      }

      return if (result.isBlank()) {
        null
      }
      else {
        result.toString()
      }
    }

    @Nls
    private fun getStepsAsHtml(): String? {
      val steps = this.steps ?: return null

      // Each "<p>"-separated paragraph becomes one numbered row, so "a<p>b" gives rows 01 and 02,
      // and text without "<p>" gives a single row 01.
      val items = steps.split("<p>")
      val rows = mutableListOf("<table width='100%'>")

      items.forEachIndexed { index, paragraph ->
        val number = "%02d".format(index + 1)
        // The theme color is read per row when the method runs, so it follows the current theme.
        val numberColor = ColorUtil.toHex(JBUI.CurrentTheme.Label.disabledForeground())
        rows.add("<tr><td style='color:#$numberColor;'>$number</td><td width='100%'>$paragraph</td></tr>")
      }

      rows.add("</table>")

      return rows.joinToString(separator = "\n")
    }
  }
}
