// Stands in for the IDE platform's cancellation signal of background work.
package com.intellij.openapi.progress

class ProcessCanceledException : RuntimeException()
