// Stands in for the IDE platform's actions: a shortcut set registered on a component runs the
// action through the component's input map while the disposable lives.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * A registered shortcut makes a fresh enabled Presentation on each key press, calls update and
 * runs the action only if it is still enabled; the event carries no data context, unlike the
 * platform's.
 */
abstract class AnAction {
  abstract fun actionPerformed(e: AnActionEvent)

  open fun update(e: AnActionEvent) {}

  abstract fun getActionUpdateThread(): ActionUpdateThread

  fun registerCustomShortcutSet(shortcutSet: CustomShortcutSet, component: JComponent, parentDisposable: Disposable) {
    val key = Any()
    val inputMap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    shortcutSet.keyStrokes.forEach { inputMap.put(it, key) }
    component.actionMap.put(key, object : AbstractAction() {
      override fun actionPerformed(event: ActionEvent) {
        val e = AnActionEvent(Presentation())
        update(e)
        if (e.presentation.isEnabled) actionPerformed(e)
      }
    })
    Disposer.register(parentDisposable) {
      shortcutSet.keyStrokes.forEach { inputMap.remove(it) }
      component.actionMap.remove(key)
    }
  }
}

class Presentation {
  var isEnabled: Boolean = true
}

class AnActionEvent(val presentation: Presentation)

enum class ActionUpdateThread { EDT }

class CustomShortcutSet(vararg val keyStrokes: KeyStroke) {
  companion object {
    fun fromString(text: String): CustomShortcutSet = CustomShortcutSet(KeyStroke.getKeyStroke(text) ?: error("Bad shortcut: $text"))
  }
}
