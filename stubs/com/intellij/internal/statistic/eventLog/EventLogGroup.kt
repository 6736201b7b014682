// Stands in for the IDE platform's usage statistics: a group of events with their registered fields.
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.VarargEventId

/**
 * The version is ignored, and vararg events keep no field list, so pairs of any field are logged;
 * each logged pair goes into FeatureUsageLogger as its field's name and reported value.
 */
class EventLogGroup(val id: String, @Suppress("UNUSED_PARAMETER") version: Int) {
  fun registerEvent(eventId: String): EventId = EventId(this, eventId)

  fun <T1> registerEvent(eventId: String, eventField1: EventField<T1>): EventId1<T1> =
    EventId1(this, eventId, eventField1)

  fun <T1, T2> registerEvent(eventId: String, eventField1: EventField<T1>, eventField2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, eventField1, eventField2)

  fun <T1, T2, T3> registerEvent(
    eventId: String,
    eventField1: EventField<T1>,
    eventField2: EventField<T2>,
    eventField3: EventField<T3>,
  ): EventId3<T1, T2, T3> = EventId3(this, eventId, eventField1, eventField2, eventField3)

  fun registerVarargEvent(eventId: String, @Suppress("UNUSED_PARAMETER") vararg fields: EventField<*>): VarargEventId =
    VarargEventId(this, eventId)

  internal fun log(eventId: String, pairs: List<EventPair<*>>) {
    FeatureUsageLogger.log(LoggedEvent(id, eventId, pairs.associate { it.field.name to it.recordedValue() }))
  }
}
