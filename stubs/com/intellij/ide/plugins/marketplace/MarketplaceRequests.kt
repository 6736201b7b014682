// Stands in for the plug-in marketplace: installing by id adds the plug-in, enabled and not yet
// loaded, to the in-memory registry.
package com.intellij.ide.plugins.marketplace

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

object MarketplaceRequests {
  fun installPlugin(id: PluginId): IdeaPluginDescriptor =
    PluginManagerCore.plugins.computeIfAbsent(id) { IdeaPluginDescriptor(it) }
}
