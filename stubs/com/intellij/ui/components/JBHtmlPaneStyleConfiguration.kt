// Stands in for the IDE platform's HTML pane style settings: the Swing defaults, nothing to set.
package com.intellij.ui.components

class JBHtmlPaneStyleConfiguration
