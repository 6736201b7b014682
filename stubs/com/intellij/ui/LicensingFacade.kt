// Stands in for the IDE's licensing facade: it holds no licence, so every licence check refuses
// and no licence state ever arrives.
package com.intellij.ui

class LicensingFacade private constructor() {
  fun isNonCommercial(productCode: String): Boolean = false

  fun interface LicenseStateListener {
    fun licenseStateChanged(facade: LicensingFacade?)
  }

  companion object {
    fun getInstance(): LicensingFacade? = null

    /** The state never changes, so no listener is ever called. */
    @Suppress("UNUSED_PARAMETER")
    fun addLicenseStateListener(listener: LicenseStateListener) {}

    @Suppress("UNUSED_PARAMETER")
    fun removeLicenseStateListener(listener: LicenseStateListener) {}
  }
}
