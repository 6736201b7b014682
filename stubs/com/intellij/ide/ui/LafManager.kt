// Stands in for the IDE platform's look-and-feel manager.
package com.intellij.ide.ui

import com.intellij.ide.ui.laf.LafManagerImpl

abstract class LafManager {
  companion object {
    private val instance by lazy { LafManagerImpl() }

    fun getInstance(): LafManager = instance
  }
}
