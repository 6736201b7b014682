// Stands in for the IDE platform's project: a name, light services made on first use, and a
// coroutine scope that ends when the project closes.
package com.intellij.openapi.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Light services are made once per class on first getService, each with a child of the project
 * scope. A constructor taking a Project fails here, though the platform allows one.
 */
class Project(val name: String) : Disposable {
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val services = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getService(serviceClass: Class<T>): T {
    check(serviceClass.isAnnotationPresent(Service::class.java)) { "${serviceClass.name} is not a light service" }
    @Suppress("UNCHECKED_CAST")
    return services.computeIfAbsent(serviceClass) { createService(it) } as T
  }

  private fun createService(serviceClass: Class<*>): Any {
    val constructor = serviceClass.declaredConstructors.single()
    constructor.isAccessible = true
    val args = constructor.parameterTypes.map {
      when (it) {
        CoroutineScope::class.java -> coroutineScope.childScope(serviceClass.name)
        else -> error("${serviceClass.name}: unsupported constructor parameter ${it.name}")
      }
    }
    return constructor.newInstance(*args.toTypedArray())
  }

  fun close() = Disposer.dispose(this)

  override fun dispose() {
    coroutineScope.cancel()
  }
}
