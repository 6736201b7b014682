/*
 * Keeps the address of the AI plans page as a compile-time constant.
 */
package com.intellij.llmInstaller

object LLMUrls {
  const val landingPlansAugmented: String = "https://www.vendor.example/ai/plans/"
}
