// Stands in for the IDE's licensing facade: it holds no licence, so every licence check refuses
// and no licence state ever arrives.
package com.intellij.ui

class LicensingFacade private constructor() {
  fun isNonCommercial(productCode: String): Boolean = false

  fun interface LicenseStateListener {
    fun licenseStateChanged(facade: LicensingFacade?)
  }

  companion object {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<LicenseStateListener>()

    fun getInstance(): LicensingFacade? = null

    fun addLicenseStateListener(listener: LicenseStateListener) {
      listeners += listener
    }

    fun removeLicenseStateListener(listener: LicenseStateListener) {
      listeners -= listener
    }
  }
}
