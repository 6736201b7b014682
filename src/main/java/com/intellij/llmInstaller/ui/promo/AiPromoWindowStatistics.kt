/*
 * Declares the usage-statistics event group for the AI promo window and offers typed logging
 * methods for it. Each public method maps its enum arguments to their string ids and logs exactly
 * one registered event. The slide and section id lists are shared by several string fields, which
 * accept only the listed values. The group is returned from getGroup, as CounterUsagesCollector
 * requires.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object AiPromoWindowStatistics : CounterUsagesCollector() {
  /**
   * All events below are registered into this group, and its id and version identify the schema
   * they are logged under.
   */
  private val GROUP = EventLogGroup("llm.promo.window", version = 2)

  /**
   * Allowed values for the last_slide, selected_slide and slide fields.
   */
  private val featureIds =
    listOf("LocalCompletion",
           "FixWithAI",
           "CloudCompletion",
           "CommandGenerationInTerminal",
           "ContextAwareChat",
           "MergeWithAI",
           "GenerateTests",
           "AIEnterprise")

  /**
   * Allowed values for the last_section and section fields; they must stay equal to the Section
   * ids.
   */
  private val sectionIds =
    listOf("Local",
           "Cloud",
           "Enterprise")

  private val windowShown = GROUP.registerEvent("window.shown")
  private val windowClosedLastSection =
    EventFields.String("last_section", sectionIds)
  private val windowClosedLastSlide =
    EventFields.String("last_slide", featureIds)
  private val windowClosedAmountShow =
    EventFields.Int("slide_amount_shown")
  /**
   * The raw seconds are rounded up to the next listed bound, so 7 is logged as 10 and 61 as 90.
   */
  private val windowClosedDisplayTime =
    EventFields.BoundedInt("display_time_sec", intArrayOf(5, 10, 20, 30, 40, 50, 60, 90, 120, 150, 180, 240, 300, 10 * 60, 10_000))

  /**
   * Four fields are more than the fixed-arity registerEvent overloads take, so this is a vararg
   * event, and windowClosed pairs each field with its value.
   */
  private val windowClosed =
    GROUP.registerVarargEvent("window.closed",
                              windowClosedLastSection,
                              windowClosedLastSlide,
                              windowClosedAmountShow,
                              windowClosedDisplayTime)
  private val sectionShown =
    GROUP.registerEvent("section.shown", EventFields.String("section", sectionIds))
  /**
   * The button values match the SectionButtonType ids.
   */
  private val buttonClicked =
    GROUP.registerEvent("button.clicked",
                        EventFields.String("button", listOf("LocalConfigure", "CloudEnable", "EnterpriseLearnMore")),
                        EventFields.String("selected_slide", featureIds))
  private val slideShown =
    GROUP.registerEvent("slide.shown",
                        EventFields.String("slide", featureIds),
                        EventFields.String("section", sectionIds),
                        EventFields.Int("index"))
  /**
   * The button_type values match the SlideButtonType ids.
   */
  private val slideTurned =
    GROUP.registerEvent("slide.turned", EventFields.String("button_type", listOf("Next", "Previous", "Pager")))

  fun windowShown() {
    windowShown.log()
  }

  /**
   * Logs one window.closed event, and only the display time is bucketed.
   */
  fun windowClosed(
    lastSection: Section,
    lastSlide: String,
    slideAmountShown: Int,
    displayTimeSec: Int
  ) {
    windowClosed.log(
      windowClosedLastSection.with(lastSection.id),
      windowClosedLastSlide.with(lastSlide),
      windowClosedAmountShow.with(slideAmountShown),
      windowClosedDisplayTime.with(displayTimeSec)
    )
  }

  fun sectionShown(section: Section) {
    sectionShown.log(section.id)
  }

  fun buttonClicked(buttonType: SectionButtonType, selectedSlide: String) {
    buttonClicked.log(buttonType.id, selectedSlide)
  }

  /**
   * The index is logged unchanged, unlike the display time.
   */
  fun slideShown(slideId: String, section: Section, index: Int) {
    slideShown.log(slideId, section.id, index)
  }

  fun slideTurned(buttonType: SlideButtonType) {
    slideTurned.log(buttonType.id)
  }

  enum class Section(val id: String) {
    Local("Local"),
    Cloud("Cloud"),
    Enterprise("Enterprise")
  }

  enum class SlideButtonType(val id: String) {
    Next("Next"),
    Previous("Previous"),
    Pager("Pager")
  }

  enum class SectionButtonType(val id: String) {
    LocalConfigure("LocalConfigure"),
    CloudEnable("CloudEnable"),
    EnterpriseLearnMore("EnterpriseLearnMore")
  }

  override fun getGroup(): EventLogGroup = GROUP
}
