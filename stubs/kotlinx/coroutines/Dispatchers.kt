// Stands in for kotlinx.coroutines: dispatchers (a continuation interceptor running code on threads).
package kotlinx.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class CoroutineDispatcher : ContinuationInterceptor {
  override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor

  open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

  abstract fun dispatch(context: CoroutineContext, block: Runnable)

  override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
    object : Continuation<T> {
      override val context: CoroutineContext get() = continuation.context

      override fun resumeWith(result: Result<T>) {
        if (isDispatchNeeded(context)) dispatch(context, Runnable { continuation.resumeWith(result) })
        else continuation.resumeWith(result)
      }
    }
}

object Dispatchers {
  val Default: CoroutineDispatcher = ExecutorDispatcher(
    Executors.newFixedThreadPool(maxOf(2, Runtime.getRuntime().availableProcessors()), daemonThreads("DefaultDispatcher-worker"))
  )
  /**
   * Unbounded cached pool; kotlinx.coroutines caps IO at 64 threads or the core count, whichever
   * is more.
   */
  val IO: CoroutineDispatcher = ExecutorDispatcher(Executors.newCachedThreadPool(daemonThreads("IODispatcher-worker")))
}

private class ExecutorDispatcher(private val executor: Executor) : CoroutineDispatcher() {
  override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)
}

internal fun daemonThreads(prefix: String): ThreadFactory {
  val count = AtomicInteger()
  return ThreadFactory { Thread(it, "$prefix-${count.incrementAndGet()}").apply { isDaemon = true } }
}
