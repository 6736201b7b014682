// Stands in for the IDE's account service: nobody is signed in unless the system property
// idea.account.user names the user.
package com.intellij.ui

class JBAccountInfoService private constructor() {
  val userData: JBAData?
    get() = System.getProperty("idea.account.user")?.takeIf { it.isNotBlank() }?.let { JBAData(it) }

  class JBAData(val presentableName: String)

  companion object {
    private val instance = JBAccountInfoService()

    fun getInstance(): JBAccountInfoService? = instance
  }
}
