package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The features in the order the last shown list registered them, for the previous and next
 * buttons of a feature page.
 */
@Service(Service.Level.PROJECT)
internal class WelcomeFeaturesOrderedNavigationService {
  /**
   * Positions in this list are the indices returned by addFeature. Clearing resets them, so an
   * index taken from an earlier list no longer refers to the same feature.
   */
  private val features = mutableListOf<WelcomeFeatureDescriptor>()

  /**
   * Returns the index of the added feature.
   */
  fun addFeature(feature: WelcomeFeatureDescriptor): Int {
    // The returned index is the new last position: the first feature added gets 0, the second gets
    // 1.
    features += feature
    return features.size - 1
  }

  fun clearFeatures() = features.clear()

  fun getPreviousFeature(index: Int): Pair<WelcomeFeatureDescriptor, Int>? = featureAt(index - 1)

  fun getNextFeature(index: Int): Pair<WelcomeFeatureDescriptor, Int>? = featureAt(index + 1)

  /**
   * An index out of range, such as -1 or any index after clearing, gives null rather than
   * throwing, which is how the first and last pages lose their buttons.
   */
  private fun featureAt(index: Int) = features.getOrNull(index)?.let { it to index }

  companion object {
    fun getInstance(project: Project): WelcomeFeaturesOrderedNavigationService = project.service()
  }
}
