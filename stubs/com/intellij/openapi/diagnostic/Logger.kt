// Stands in for the IDE platform's logger, written to java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

/**
 * Messages go to java.util.logging under the class name, and error only logs at SEVERE.
 */
class Logger private constructor(private val log: java.util.logging.Logger) {
  fun info(message: String) = log.info(message)
  fun warn(message: String) = log.log(Level.WARNING, message)
  fun warn(message: String, t: Throwable) = log.log(Level.WARNING, message, t)
  fun error(t: Throwable) = log.log(Level.SEVERE, t.message ?: t.toString(), t)

  companion object {
    fun getInstance(cls: Class<*>): Logger = Logger(java.util.logging.Logger.getLogger(cls.name))
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)

inline fun <T> Result<T>.getOrLogException(log: (Throwable) -> Unit): T? = onFailure(log).getOrNull()
