// Stands in for the IDE platform's usage statistics: registered events that log their field values.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup

/**
 * Each id logs through its group, pairing the given values with its fields in order; events
 * without fields log empty data.
 */
class EventId internal constructor(private val group: EventLogGroup, val eventId: String) {
  fun log() = group.log(eventId, emptyList())
}

class EventId1<T1> internal constructor(
  private val group: EventLogGroup,
  val eventId: String,
  private val field1: EventField<T1>,
) {
  fun log(value1: T1) = group.log(eventId, listOf(field1 with value1))
}

class EventId2<T1, T2> internal constructor(
  private val group: EventLogGroup,
  val eventId: String,
  private val field1: EventField<T1>,
  private val field2: EventField<T2>,
) {
  fun log(value1: T1, value2: T2) = group.log(eventId, listOf(field1 with value1, field2 with value2))
}

class EventId3<T1, T2, T3> internal constructor(
  private val group: EventLogGroup,
  val eventId: String,
  private val field1: EventField<T1>,
  private val field2: EventField<T2>,
  private val field3: EventField<T3>,
) {
  fun log(value1: T1, value2: T2, value3: T3) =
    group.log(eventId, listOf(field1 with value1, field2 with value2, field3 with value3))
}

class VarargEventId internal constructor(
  private val group: EventLogGroup,
  val eventId: String,
) {
  fun log(vararg pairs: EventPair<*>) = group.log(eventId, pairs.toList())
}
