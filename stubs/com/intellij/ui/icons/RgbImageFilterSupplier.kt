// Stands in for the IDE platform's icon filter supplier.
package com.intellij.ui.icons

import java.awt.image.RGBImageFilter

interface RgbImageFilterSupplier {
  fun getFilter(): RGBImageFilter
}
