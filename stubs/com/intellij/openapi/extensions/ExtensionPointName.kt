// Stands in for the IDE platform's extension points: registrations are read from every
// META-INF/plugin.xml on the class path.
package com.intellij.openapi.extensions

import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Each read of extensionList parses every plugin.xml again and builds new instances with the
 * no-argument constructor, unlike the platform, which keeps one instance per registration.
 */
class ExtensionPointName<T : Any>(val name: String) {
  val extensionList: List<T>
    get() = registrations(name).map {
      @Suppress("UNCHECKED_CAST")
      Class.forName(it, true, ExtensionPointName::class.java.classLoader).getDeclaredConstructor().newInstance() as T
    }

  companion object {
    private fun registrations(name: String): List<String> {
      val result = mutableListOf<String>()
      for (url in ExtensionPointName::class.java.classLoader.getResources("META-INF/plugin.xml")) {
        val document = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        val blocks = document.getElementsByTagName("extensions")
        for (i in 0 until blocks.length) {
          val block = blocks.item(i) as Element
          val namespace = block.getAttribute("defaultExtensionNs")
          val children = block.childNodes
          for (j in 0 until children.length) {
            val child = children.item(j) as? Element ?: continue
            if ("$namespace.${child.tagName}" != name) continue
            result += child.getAttribute("implementation")
          }
        }
      }
      return result
    }
  }
}

data class PluginId(val idString: String) {
  companion object {
    fun getId(idString: String): PluginId = PluginId(idString)
  }
}
