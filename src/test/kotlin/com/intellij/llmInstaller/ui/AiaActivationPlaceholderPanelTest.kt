/*
 * Tests the AI activation placeholder panel and its welcome guide: opening a feature page, moving
 * to the next feature, going back, and expanding the short feature list to the full one. These
 * steps log feature-opened, close and guide-opened events. Other tests cover the enlarged preview
 * dialog, the HTML built by Description, index navigation in the ordered navigation service, and
 * the SQL-only list with a greeting under the DataGrip prefix. Clicks run on the event thread
 * through onEdt, and a click that opens a dialog is posted with invokeLater instead.
 */
package com.intellij.llmInstaller.ui

import com.intellij.llmInstaller.HostTestCase
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.allComponents
import com.intellij.llmInstaller.browsers
import com.intellij.llmInstaller.button
import com.intellij.llmInstaller.descendants
import com.intellij.llmInstaller.events
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.waitUntil
import com.intellij.llmInstaller.ui.welcome.FeatureWelcomePanel
import com.intellij.llmInstaller.ui.welcome.WelcomeFeaturesOrderedNavigationService
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButton
import com.intellij.llmInstaller.ui.welcome.createShortDiscoverAI
import com.intellij.llmInstaller.ui.welcome.features.AskAboutCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CodeGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAskInsightsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlAttachSchemaDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlCorrectSyntaxDescriptor
import com.intellij.llmInstaller.ui.welcome.features.SqlGenerateByNLRequestDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.InlineBanner
import java.awt.Window
import java.awt.event.MouseEvent
import javax.swing.JDialog
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AiaActivationPlaceholderPanelTest : HostTestCase() {
  /**
   * Returns the texts of the disclosure buttons in component-tree order, one per listed feature.
   */
  private fun JPanel.featureButtons() = descendants<DisclosureButton>().map { it.text }

  @Test
  fun `a feature opens its page, next moves on, back returns, discover all shows the overview`() {
    var installs = 0
    // The callback gets something whose install action the test replaces with a counter, so a
    // click on the install link can be counted.
    val panel = onEdt { AiaActivationPlaceholderPanel(Project("p")) { it.onInstallPlugin.set(Runnable { installs++ }) } }
    // The short list shows five features; after "discover all" the list has eleven.
    assertEquals(5, panel.featureButtons().size)

    onEdt { panel.button(CodeGenerationDescriptor.title).doClick() }
    val page = panel.descendants<FeatureWelcomePanel>().single()
    // The next button's label names the following feature, so WriteDocumentation is expected to
    // come after CodeGeneration.
    onEdt { page.button(LLMInstallerBundle.message("welcome.next.feature.button", WriteDocumentationDescriptor.title)).doClick() }
    val next = panel.descendants<FeatureWelcomePanel>().single()
    assertTrue(next.descendants<JLabel>().any { it.text == WriteDocumentationDescriptor.title })

    // The install link is taken to be the last label inside the page's only banner.
    val install = next.descendants<InlineBanner>().single().descendants<JLabel>().last()
    assertTrue(next.descendants<InlineBanner>().single().isVisible)
    // The panel is never shown on screen, so the click is delivered by calling the label's mouse
    // listeners directly with a one-click event.
    onEdt { install.mouseListeners.forEach { it.mouseClicked(MouseEvent(install, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false)) } }
    assertEquals(1, installs)

    onEdt { next.button(LLMInstallerBundle.message("welcome.back")).doClick() }
    // Back removes the feature page and returns to the list.
    assertTrue(panel.descendants<FeatureWelcomePanel>().isEmpty())
    onEdt { panel.button(LLMInstallerBundle.message("welcome.short.discover.link.discover.all")).doClick() }
    assertEquals(11, panel.featureButtons().size)

    val opened = events("feature.description.opened")
    // Compared as values in map order: the source class, the feature id, the index in navigation
    // order and how the page was reached. The first page was opened directly from the panel at
    // index 0.
    assertEquals(listOf(AiaActivationPlaceholderPanel::class.java.name, "CodeGeneration", 0, "DIRECT"), opened[0].values.toList())
    // The second page was reached with Next from the first page and has index 1.
    assertEquals(listOf(FeatureWelcomePanel::class.java.name, "WriteDocumentation", 1, "NEXT"), opened[1].values.toList())
    // Back is logged as a close of the page that was open, with its feature id.
    assertEquals(listOf(FeatureWelcomePanel::class.java.name, "WriteDocumentation"), events("close.clicked").single().values.toList())
    // The whole sequence logs exactly one guide-opened event.
    assertEquals(1, events("welcome.guide.opened").size)
  }

  @Test
  fun `clicking the preview video opens an enlarged copy at least 800 x 450, released when closed`() {
    val panel = onEdt { AiaActivationPlaceholderPanel(Project("p")) {} }
    onEdt { panel.button(WriteDocumentationDescriptor.title).doClick() }
    val video = panel.descendants<FeatureWelcomePanel>().single().allComponents()
      .single { c -> c.mouseListeners.any { it.javaClass.name.startsWith(FeatureWelcomePanel::class.java.name) } }
    val click = MouseEvent(video, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false)
    // Posted with invokeLater, not onEdt, so the test thread is free to poll even if showing the
    // dialog blocks the event-thread call, as a modal dialog's show does.
    SwingUtilities.invokeLater { video.mouseListeners.forEach { it.mouseClicked(click) } }
    waitUntil("the enlarged preview") { Window.getWindows().any { it is JDialog && it.isShowing && it.width >= 800 && it.height > 450 } }
    // By now exactly one dialog must be showing, and the enlarged browser is looked for inside it.
    val dialog = onEdt { Window.getWindows().single { it is JDialog && it.isShowing } }
    val enlarged = onEdt { dialog.browsers().single() }
    onEdt { dialog.button("Close").doClick() }
    // Closing the dialog must dispose the enlarged browser, not just hide it.
    assertTrue(enlarged.isDisposed)
  }

  @Test
  fun `the description joins the parts present with paragraph breaks`() {
    // With no steps, intro or outro there is no HTML at all, not even an empty string.
    assertNull(Description(null).getAsHtml())
    // Without steps, the intro and outro are joined with a single paragraph break and no table is
    // built.
    assertEquals("intro<p>outro", Description(null, "intro", "outro").getAsHtml())
    val html = Description("a<p>b", "intro", "outro").getAsHtml()!!
    assertTrue(html.startsWith("intro<p><table"))
    assertTrue(html.endsWith("</table><p>outro"))
    // Each "<p>"-separated step becomes its own table row, numbered with two digits from 01, and
    // the rows are on separate lines.
    assertTrue(Regex(">01</td><td width='100%'>a</td>.*\n.*>02</td><td width='100%'>b</td>").containsMatchIn(html))
    assertTrue(Description("a").getAsHtml()!!.startsWith("<table"))
  }

  @Test
  fun `navigation has no feature before the first, none after the last, none after clearing`() {
    val navigation = WelcomeFeaturesOrderedNavigationService.getInstance(Project("p"))
    // addFeature returns the position in the order of adding: 0 for the first and 1 for the
    // second.
    assertEquals(0, navigation.addFeature(CodeGenerationDescriptor))
    assertEquals(1, navigation.addFeature(AskAboutCodeDescriptor))
    assertNull(navigation.getPreviousFeature(0))
    // Neighbours come back as a pair of descriptor and index, and the ends give null instead of
    // wrapping around.
    assertEquals(AskAboutCodeDescriptor to 1, navigation.getNextFeature(0))
    assertEquals(CodeGenerationDescriptor to 0, navigation.getPreviousFeature(1))
    assertNull(navigation.getNextFeature(1))
    navigation.clearFeatures()
    // After clearing nothing is left, so even the step from -1 finds no next feature.
    assertNull(navigation.getNextFeature(-1))
  }

  @Test
  fun `DataGrip lists the SQL features and names the signed-in user`() {
    // The platform prefix selects the SQL feature set and the account property supplies the user
    // name; the finally block clears both so other tests see the default platform.
    System.setProperty("idea.platform.prefix", "DataGrip")
    System.setProperty("idea.account.user", "Ada")
    try {
      // The lambdas are no-ops because this test only looks at the built panel.
      val short = onEdt { createShortDiscoverAI(JPanel(), Project("p"), { _, _, _, _ -> }, {}, true) as JPanel }
      val sql = listOf(SqlGenerateByNLRequestDescriptor, SqlAttachSchemaDescriptor, SqlAskInsightsDescriptor, SqlCorrectSyntaxDescriptor)
      // Exactly these four SQL features, in this order, are expected.
      assertEquals(sql.map { it.title }, short.featureButtons())
      assertTrue(short.descendants<JEditorPane>().any { it.text.contains("Welcome, Ada.") })
    }
    finally {
      System.clearProperty("idea.platform.prefix")
      System.clearProperty("idea.account.user")
    }
  }
}
