package com.intellij.llmInstaller.ui.promo

import java.awt.Image

/**
 * Holds one image per option panel.
 */
private data class GradientImages(val local: Image, val cloud: Image, val description: Image)
