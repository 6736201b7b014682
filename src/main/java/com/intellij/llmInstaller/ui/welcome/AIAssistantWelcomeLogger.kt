/*
 * Records welcome-guide usage in the statistics event log group llm.welcome: opening the guide,
 * opening a feature page with its index and how it was reached, and clicking close. Callers use
 * the log functions, and the collector framework reaches the group through getGroup.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor

/**
 * Logs the opening and closing of the welcome guide and its feature pages; location is the class
 * of the panel the action came from.
 */
internal object AIAssistantWelcomeLogger : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("llm.welcome", version = 1)

  private val location = EventFields.Class("location")
  /**
   * Feature values are limited to the ids from allWelcomeFeatureDescriptors, both general and SQL,
   * so a descriptor missing from those lists has no allowed value.
   */
  private val feature = EventFields.String("feature", allWelcomeFeatureDescriptors().map { it.id })
  private val index = EventFields.Int("index")
  /**
   * The navigation type is logged by enum name, so renaming a NavigationType entry changes the
   * logged values.
   */
  private val navigationType = EventFields.String("navigation_type", NavigationType.entries.map { it.name })

  private val welcomeGuideOpened = GROUP.registerEvent("welcome.guide.opened", location)
  private val featureDescriptionOpened =
    GROUP.registerVarargEvent("feature.description.opened", location, feature, index, navigationType)
  private val closeClicked = GROUP.registerEvent("close.clicked", location, feature)

  fun logWelcomeGuideOpened(location: Class<*>) {
    welcomeGuideOpened.log(location)
  }

  fun logFeatureDescriptionOpened(
    location: Class<*>,
    featureDescriptor: WelcomeFeatureDescriptor,
    index: Int,
    navigationType: NavigationType,
  ) {
    // Each value is paired with its field through with; this. selects the fields, because the
    // parameters shadow their names.
    featureDescriptionOpened.log(
      this.location.with(location),
      feature.with(featureDescriptor.id),
      this.index.with(index),
      this.navigationType.with(navigationType.name),
    )
  }

  /**
   * A null feature means the overview of all features was closed.
   */
  fun logCloseClicked(location: Class<*>, featureDescriptor: WelcomeFeatureDescriptor?) {
    closeClicked.log(location, featureDescriptor?.id)
  }

  override fun getGroup(): EventLogGroup = GROUP
}
