/*
 * Supplies promotion code with the coroutine scope held by the project's AiPromoScopeHolder
 * service, and opens the promotion window only while the shown flag is unset.
 */
package com.intellij.llmInstaller

import com.intellij.ide.util.PropertiesComponent
import com.intellij.llmInstaller.ui.promo.AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN
import com.intellij.llmInstaller.ui.promo.AiPromoScopeHolder
import com.intellij.llmInstaller.ui.promo.showAIPromotionWindow
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal fun getScope(project: Project): CoroutineScope = project.service<AiPromoScopeHolder>().scope

/**
 * Shows the promotion window unless it was already shown once.
 */
internal suspend fun showAiPromotionWindowIfNeeded(project: Project) {
  // The flag is read from application-level properties, so it is shared by every project.
  if (PropertiesComponent.getInstance().getBoolean(AI_PROMO_WINDOW_WAS_ACTUALLY_SHOWN)) return
  showAIPromotionWindow(project)
}
