/*
 * Bundles three images, named local, cloud and description, into one value.
 */
package com.intellij.llmInstaller.ui.promo

import java.awt.Image

internal data class GradientImages(val local: Image, val cloud: Image, val description: Image)
