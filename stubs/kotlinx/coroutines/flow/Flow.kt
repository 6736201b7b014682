// Stands in for kotlinx.coroutines.flow: Flow, filter, and a thread-safe state flow.
package kotlinx.coroutines.flow

import kotlinx.coroutines.CancellableCont
import kotlinx.coroutines.suspendCancellable

fun interface FlowCollector<in T> {
  suspend fun emit(value: T)
}

interface Flow<out T> {
  suspend fun collect(collector: FlowCollector<T>)
}

fun <T> Flow<T>.filter(predicate: suspend (T) -> Boolean): Flow<T> = object : Flow<T> {
  override suspend fun collect(collector: FlowCollector<T>) =
    this@filter.collect { if (predicate(it)) collector.emit(it) }
}

/** Emits the current value, then each new one (equal values are skipped); never completes. */
interface StateFlow<out T> : Flow<T>

interface MutableStateFlow<T> : StateFlow<T> {
  /**
   * Only the mutable interface has value here; in kotlinx.coroutines StateFlow itself exposes a
   * read-only value.
   */
  var value: T
}

fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = StateFlowImpl(value)

private class StateFlowImpl<T>(initial: T) : MutableStateFlow<T> {
  private var state: T = initial
  private var version = 0L
  private val waiters = ArrayList<CancellableCont<Unit>>()

  override var value: T
    get() = synchronized(this) { state }
    set(newValue) {
      val toWake = synchronized(this) {
        if (state == newValue) return
        state = newValue
        version++
        waiters.toList().also { waiters.clear() }
      }
      toWake.forEach { it.resume(Result.success(Unit)) }
    }

  override suspend fun collect(collector: FlowCollector<T>): Nothing {
    var seen = -1L
    var last: Any? = null
    while (true) {
      val (current, currentVersion) = synchronized(this) { state to version }
      if (seen == -1L || current != last) collector.emit(current)
      seen = currentVersion
      last = current
      suspendCancellable { c ->
        c.onCancel = { synchronized(this) { waiters -= c } }
        val changed = synchronized(this) { (version != seen).also { if (!it) waiters += c } }
        if (changed) c.resume(Result.success(Unit))
      }
    }
  }
}
