/*
 * Answers licence questions for the AI product and turns the licensing facade into a state flow
 * that follows licence changes for as long as a coroutine scope lives.
 */
package com.intellij.llmInstaller

import com.intellij.ui.LicensingFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job

object LicenseAiNonCommercialUtil {
  private const val AI_PRODUCT_CODE = "AIP"

  /**
   * Gives false when there is no licensing facade; otherwise it gives the facade's answer for the
   * AI product code.
   */
  fun isNonCommercialAiLicenseAvailable(): Boolean =
    LicensingFacade.getInstance()?.isNonCommercial(AI_PRODUCT_CODE) == true

  fun getAiTermsAcceptedKey(): String = "llm.installer.ai.terms.accepted"
}

/**
 * The licensing facade as a state flow; it follows licence updates until the scope ends.
 */
internal fun licensingFacadeStateIn(scope: CoroutineScope): StateFlow<LicensingFacade?> {
  val state = MutableStateFlow(LicensingFacade.getInstance())
  val listener = LicensingFacade.LicenseStateListener { state.value = it }
  LicensingFacade.addLicenseStateListener(listener)
  // Unregistering the listener when the scope's job completes stops updates to the flow once the
  // scope ends.
  scope.coroutineContext.job.invokeOnCompletion { LicensingFacade.removeLicenseStateListener(listener) }
  return state
}
