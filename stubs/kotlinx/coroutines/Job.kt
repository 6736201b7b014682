// Stands in for kotlinx.coroutines: Job, SupervisorJob and cancellable suspension.
package kotlinx.coroutines

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

typealias CancellationException = java.util.concurrent.CancellationException

interface Job : CoroutineContext.Element {
  companion object Key : CoroutineContext.Key<Job>

  fun cancel()
  /**
   * Returns nothing, so a handler cannot be removed; kotlinx.coroutines returns a
   * DisposableHandle.
   */
  fun invokeOnCompletion(handler: (cause: Throwable?) -> Unit)
}

fun SupervisorJob(parent: Job? = null): Job = JobImpl(parent, supervisor = true, hasBody = false)

val CoroutineContext.job: Job
  get() = get(Job) ?: error("Context has no Job: $this")

/**
 * Completes once its body (a coroutine's code; a plain job has none) is done and every child has
 * completed. Cancelling cancels the children and wakes suspended delays and waits.
 */
internal open class JobImpl(parent: Job?, val supervisor: Boolean, private val hasBody: Boolean) : Job {
  override val key: CoroutineContext.Key<*> get() = Job
  val parent = parent as JobImpl?
  private val children = HashSet<JobImpl>()
  private val cancelHandlers = LinkedHashSet<Runnable>()
  private val completionHandlers = ArrayList<(Throwable?) -> Unit>()
  private var cancelCause: CancellationException? = null
  private var failure: Throwable? = null
  private var bodyDone = false
  private var completed = false

  init {
    this.parent?.attach(this)
  }

  val isActive: Boolean get() = synchronized(this) { cancelCause == null && !completed }

  fun ensureActive() {
    // Throws a new exception, not the job's cancel cause as kotlinx.coroutines does.
    if (!isActive) throw CancellationException("Job was cancelled")
  }

  override fun cancel() = cancel(CancellationException("Job was cancelled"))

  fun cancel(cause: CancellationException) {
    val handlers: List<Runnable>
    val kids: List<JobImpl>
    synchronized(this) {
      if (cancelCause != null || completed) return
      cancelCause = cause
      if (!hasBody) bodyDone = true
      handlers = cancelHandlers.toList()
      cancelHandlers.clear()
      kids = children.toList()
    }
    handlers.forEach { it.run() }
    kids.forEach { it.cancel(cause) }
    tryComplete()
  }

  /** Runs [handler] when this job is cancelled (at once if it already is); returns the remover. */
  fun invokeOnCancel(handler: () -> Unit): () -> Unit {
    val entry = Runnable(handler)
    synchronized(this) {
      if (cancelCause == null) {
        cancelHandlers += entry
        return { synchronized(this) { cancelHandlers -= entry } }
      }
    }
    handler()
    return {}
  }

  override fun invokeOnCompletion(handler: (cause: Throwable?) -> Unit) {
    val cause = synchronized(this) {
      if (!completed) {
        completionHandlers += handler
        return
      }
      failure ?: cancelCause
    }
    handler(cause)
  }

  /** The body ended, normally or with [cause]; a failure cancels this job and its children. */
  fun finishBody(cause: Throwable?) {
    if (cause != null) {
      if (cause !is CancellationException) synchronized(this) { failure = cause }
      cancel(cause as? CancellationException ?: CancellationException("Coroutine failed").apply { initCause(cause) })
    }
    synchronized(this) { bodyDone = true }
    tryComplete()
  }

  private fun attach(child: JobImpl) {
    synchronized(this) {
      if (cancelCause == null && !completed) {
        children += child
        return
      }
    }
    child.cancel(CancellationException("Parent job is cancelled"))
  }

  private fun detach(child: JobImpl) {
    synchronized(this) { children -= child }
    tryComplete()
  }

  private fun tryComplete() {
    val handlers: List<(Throwable?) -> Unit>
    val cause: Throwable?
    synchronized(this) {
      if (completed || !bodyDone || children.isNotEmpty()) return
      completed = true
      cause = failure ?: cancelCause
      handlers = completionHandlers.toList()
      completionHandlers.clear()
    }
    handlers.forEach { it(cause) }
    parent?.detach(this)
  }
}

/** A suspension resumed once: by [resume], or with CancellationException when the job is cancelled. */
internal class CancellableCont<T>(private val cont: Continuation<T>) {
  private val done = AtomicBoolean()
  @Volatile var onCancel: () -> Unit = {}
  @Volatile var unregister: () -> Unit = {}
  val isDone: Boolean get() = done.get()

  fun resume(result: Result<T>) {
    if (done.compareAndSet(false, true)) {
      unregister()
      cont.resumeWith(result)
    }
  }

  fun cancel() {
    if (done.compareAndSet(false, true)) {
      onCancel()
      // Resumes with a new exception rather than the cause the job was cancelled with, unlike
      // kotlinx.coroutines.
      cont.resumeWith(Result.failure(CancellationException("Job was cancelled")))
    }
  }
}

internal suspend fun <T> suspendCancellable(block: (CancellableCont<T>) -> Unit): T =
  suspendCoroutine { cont ->
    val c = CancellableCont(cont)
    (cont.context[Job] as JobImpl?)?.let { c.unregister = it.invokeOnCancel(c::cancel) }
    if (!c.isDone) block(c)
  }
