package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor

/**
 * How a feature page was reached: from a list, or with the previous and next buttons of another
 * feature page.
 */
enum class NavigationType { DIRECT, PREVIOUS, NEXT }

/**
 * Called when a feature page opens. index is the feature's position in the navigation order, and
 * panelClass is the panel the page was opened from; both are logged with the opening.
 */
fun interface WelcomeFeatureSelectedAction {
  fun onFeatureSelected(
    featureDescriptor: WelcomeFeatureDescriptor,
    index: Int,
    panelClass: Class<*>,
    navigationType: NavigationType,
  )
}
