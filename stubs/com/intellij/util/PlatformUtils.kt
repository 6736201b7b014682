// Stands in for the IDE platform's product identity: the prefix comes from the system property
// idea.platform.prefix (default "idea").
package com.intellij.util

object PlatformUtils {
  fun getPlatformPrefix(): String = System.getProperty("idea.platform.prefix", "idea")

  fun isDataGrip(): Boolean = getPlatformPrefix() == "DataGrip"
}
