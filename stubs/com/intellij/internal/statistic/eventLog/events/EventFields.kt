// Stands in for the IDE platform's usage statistics: event fields, each recording a value as the statistics report it.
package com.intellij.internal.statistic.eventLog.events

abstract class EventField<T>(val name: String) {
  /** The value as it is reported. */
  internal abstract fun record(value: T): Any?

  infix fun with(data: T): EventPair<T> = EventPair(this, data)
}

class EventPair<T>(val field: EventField<T>, val data: T) {
  internal fun recordedValue(): Any? = field.record(data)
}

object EventFields {
  /** Values outside [allowedValues] are reported as "third.party". */
  fun String(name: String, allowedValues: List<String>): EventField<String?> = object : EventField<String?>(name) {
    override fun record(value: String?): Any? = if (value == null || value in allowedValues) value else "third.party"
  }

  fun Int(name: String): EventField<Int> = object : EventField<Int>(name) {
    override fun record(value: Int): Any = value
  }

  /** Reports the first bound not below the value (the last bound for larger values). */
  fun BoundedInt(name: String, bounds: IntArray): EventField<Int> = object : EventField<Int>(name) {
    override fun record(value: Int): Any = bounds.firstOrNull { value <= it } ?: bounds.last()
  }

  /** Reports the class name. */
  fun Class(name: String): EventField<Class<*>?> = object : EventField<Class<*>?>(name) {
    override fun record(value: Class<*>?): Any? = value?.name
  }
}
