// Stands in for the IDE platform's icon loading: images from class-path resources, icons named
// by their holder's field path, and filtered copies.
package com.intellij.openapi.util

import com.intellij.ui.icons.RgbImageFilterSupplier
import com.intellij.util.ui.ImageUtil
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

object IconLoader {
  fun getIcon(path: String, classLoader: ClassLoader): Icon =
    ImageIcon(classLoader.getResource(path.removePrefix("/")) ?: error("Icon not found: $path"))

  fun getIcon(path: String, cls: Class<*>): Icon = getIcon(path, cls.classLoader)

  /** A path such as `pkg.Holder.Group.Name` is read from the field of that nested holder. */
  fun findIcon(path: String, cls: Class<*>): Icon? {
    var holder: Class<*> = cls
    val rest = path.removePrefix(cls.name).split('.').filter { it.isNotEmpty() }
    for (name in rest.dropLast(1)) holder = holder.declaredClasses.firstOrNull { it.simpleName == name } ?: return null
    val field = runCatching { holder.getDeclaredField(rest.last()) }.getOrNull() ?: return null
    field.isAccessible = true
    return field.get(holder.getField("INSTANCE").get(null)) as? Icon
  }

  fun filterIcon(icon: Icon, filterSupplier: RgbImageFilterSupplier): Icon {
    val image = BufferedImage(maxOf(icon.iconWidth, 1), maxOf(icon.iconHeight, 1), BufferedImage.TYPE_INT_ARGB)
    val g = image.createGraphics()
    icon.paintIcon(null, g, 0, 0)
    g.dispose()
    return ImageIcon(ImageUtil.filter(image, filterSupplier.getFilter()))
  }
}
