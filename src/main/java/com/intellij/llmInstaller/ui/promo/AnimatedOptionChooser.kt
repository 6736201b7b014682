package com.intellij.llmInstaller.ui.promo

private const val OPTION_WIDTH = 280
/**
 * The arrow is 8 wide and 2 * 5 = 10 tall.
 */
private const val ARROW_WIDTH = 8
private const val ARROW_HALF_HEIGHT = 5
