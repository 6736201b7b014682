// Stands in for the IDE platform's usage statistics recorder: keeps every logged event in memory and writes it to the log.
package com.intellij.internal.statistic.eventLog

import java.util.logging.Logger

data class LoggedEvent(val groupId: String, val eventId: String, val data: Map<String, Any?>)

object FeatureUsageLogger {
  private val logger = Logger.getLogger(FeatureUsageLogger::class.java.name)
  private val recorded = mutableListOf<LoggedEvent>()

  /** The events logged so far, oldest first. */
  val events: List<LoggedEvent> get() = synchronized(recorded) { recorded.toList() }

  fun clear() {
    synchronized(recorded) { recorded.clear() }
  }

  internal fun log(event: LoggedEvent) {
    synchronized(recorded) { recorded += event }
    logger.info("${event.groupId} ${event.eventId} ${event.data}")
  }
}
