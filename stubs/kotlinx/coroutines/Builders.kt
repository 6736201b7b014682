// Stands in for kotlinx.coroutines: scopes and the coroutine builders launch, withContext, runBlocking, delay.
package kotlinx.coroutines

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration

interface CoroutineScope {
  val coroutineContext: CoroutineContext
}

/** [context] holds the scope's Job. */
fun CoroutineScope(context: CoroutineContext): CoroutineScope = object : CoroutineScope {
  // The context is used as given; kotlinx.coroutines adds a Job when it has none.
  override val coroutineContext: CoroutineContext = context
}

fun CoroutineScope.cancel() = coroutineContext.job.cancel()

private val LOG: Logger = Logger.getLogger("kotlinx.coroutines")

/** A running coroutine and its job; [onDone] gets the result once the job completes (null for launch). */
private class Coroutine<T>(
  parentContext: CoroutineContext,
  private val onDone: ((Result<T>) -> Unit)?
) : JobImpl(parentContext[Job], supervisor = false, hasBody = true), CoroutineScope, Continuation<T> {
  override val context: CoroutineContext = parentContext + this
  override val coroutineContext: CoroutineContext get() = context

  override fun resumeWith(result: Result<T>) {
    val error = result.exceptionOrNull()
    if (onDone != null) {
      invokeOnCompletion { onDone.invoke(result) }
    }
    else if (error != null && error !is CancellationException) {
      // Only logged here; kotlinx.coroutines hands it to a CoroutineExceptionHandler or the
      // thread's uncaught-exception handler.
      LOG.log(Level.SEVERE, "Unhandled exception in coroutine $this", error)
      parent?.takeIf { !it.supervisor }?.cancel(CancellationException("Child failed").apply { initCause(error) })
    }
    finishBody(error)
  }
}

fun CoroutineScope.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  block: suspend CoroutineScope.() -> Unit
): Job {
  var ctx = coroutineContext + context
  if (ctx[ContinuationInterceptor] == null) ctx += Dispatchers.Default
  val coroutine = Coroutine<Unit>(ctx, null)
  val body: suspend CoroutineScope.() -> Unit = {
    coroutine.ensureActive()
    block()
  }
  body.startCoroutine(coroutine, coroutine)
  return coroutine
}

suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
  val callerContext = kotlin.coroutines.coroutineContext
  val callerJob = callerContext[Job] as JobImpl?
  callerJob?.ensureActive()
  val result = suspendCoroutine { cont ->
    val coroutine = Coroutine<T>(callerContext + context) { cont.resumeWith(it) }
    block.startCoroutine(coroutine, coroutine)
  }
  callerJob?.ensureActive()
  return result
}

/** Runs [block] on the calling thread, which it blocks until the block and its children finish. */
fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
  val queue = LinkedBlockingQueue<Runnable>()
  val eventLoop = object : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = queue.put(block)
  }
  var result: Result<T>? = null
  val coroutine = Coroutine<T>(eventLoop) {
    result = it
    queue.put(Runnable {})
  }
  block.startCoroutine(coroutine, coroutine)
  while (result == null) queue.take().run()
  return result!!.getOrThrow()
}

private val timer = ScheduledThreadPoolExecutor(1, daemonThreads("kotlinx.coroutines.DefaultExecutor")).apply {
  removeOnCancelPolicy = true
}

suspend fun delay(timeMillis: Long) {
  if (timeMillis <= 0) return
  suspendCancellable<Unit> { c ->
    val task = timer.schedule({ c.resume(Result.success(Unit)) }, timeMillis, TimeUnit.MILLISECONDS)
    c.onCancel = { task.cancel(false) }
  }
}

suspend fun delay(duration: Duration) = delay(duration.inWholeMilliseconds)
