/*
 * Project-level service that exposes the CoroutineScope passed to its constructor as scope.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.components.Service

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class AiPromoScopeHolder(val scope: CoroutineScope)
