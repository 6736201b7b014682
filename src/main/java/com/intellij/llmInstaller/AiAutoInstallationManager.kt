/*
 * On project startup, auto-enables AI or shows a promotion window, depending on whether a
 * non-commercial AI license is available. A stored terms-accepted flag is read and cleared in one
 * call, so one acceptance triggers auto-enable once. With the license present, non-null licensing
 * updates re-check that flag.
 */
package com.intellij.llmInstaller

import com.intellij.ide.Prefs
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class AiAutoInstallationManager : ProjectActivity {

  override suspend fun execute(project: Project) {
    if (LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
      if (readAndResetAiTermsAcceptedProperty()) {
        getScope(project).launch {
          AiAutoEnableManager.getInstance(project).runAutoEnable(project)
        }
      }
      else {
        scheduleAiPromotionActivity(project)
      }

      // Run auto-enable again whenever a licensing update arrives with the terms-accepted flag set.
      getScope(project).launch {
        licensingFacadeStateIn(getScope(project))
          .filter { it != null }
          .collect {
            if (readAndResetAiTermsAcceptedProperty()) {
              // This child coroutine of the collector lets collection continue without waiting for
              // auto-enable.
              launch {
                AiAutoEnableManager.getInstance(project).runAutoEnable(project)
              }
            }
          }
      }
    }
    else {
      // Without that license, no licensing updates are watched.
      scheduleAiPromotionActivity(project)
    }
  }

  /**
   * Returns the stored flag (false when absent) and writes false back, so a second call returns
   * false until the flag is set again.
   */
  fun readAndResetAiTermsAcceptedProperty(): Boolean {
    val aiTermsAcceptedKey = LicenseAiNonCommercialUtil.getAiTermsAcceptedKey()
    val value = Prefs.getBoolean(aiTermsAcceptedKey, false)
    Prefs.putBoolean(aiTermsAcceptedKey, false)
    return value
  }

  private fun scheduleAiPromotionActivity(project: Project) {
    getScope(project).launch {
      showAiPromotionWindowIfNeeded(project)
    }
  }

  companion object {
    internal val LOG: Logger = thisLogger()
  }
}
