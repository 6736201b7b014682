// Stands in for the IDE platform: childScope, a supervisor scope under a parent scope's job.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** Cancelling the parent cancels this scope; cancelling this scope leaves the parent alive. */
fun CoroutineScope.childScope(@Suppress("UNUSED_PARAMETER") name: String): CoroutineScope =
  CoroutineScope(coroutineContext + SupervisorJob(coroutineContext[Job]))
