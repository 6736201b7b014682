// Stands in for the IDE platform's insets helpers.
package com.intellij.ui.util

import java.awt.Insets

val Insets.width: Int get() = left + right
