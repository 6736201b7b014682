// Stands in for the IDE platform's dialogs: a JDialog built by init(), fitted to the screen bounds
// before it shows, closed with an exit code, and disposed with its disposable.
package com.intellij.openapi.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBInsets
import java.awt.BorderLayout
import java.awt.Dialog
import java.awt.FlowLayout
import java.awt.KeyboardFocusManager
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.event.ActionEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.WindowConstants

/**
 * The project is ignored, so the dialog's owner is whichever window has focus when the wrapper is
 * made. init must run in the subclass constructor to build the content from the center and south
 * panels. show sizes the window to its content, centres it on its owner, fits it to the screen and
 * shows it. close records the exit code and disposes the disposable, which disposes the window.
 */
abstract class DialogWrapper(@Suppress("UNUSED_PARAMETER") project: Project?) {
  val disposable: Disposable = Disposer.newDisposable()
  var exitCode: Int = CANCEL_EXIT_CODE
    private set
  var isModal: Boolean = true
  val window: JDialog = JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow)
  var title: String
    get() = window.title
    set(value) { window.title = value }
  var isResizable: Boolean
    get() = window.isResizable
    set(value) { window.isResizable = value }

  init {
    window.defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
    window.addWindowListener(object : WindowAdapter() {
      override fun windowClosing(e: WindowEvent) = doCancelAction()
    })
    Disposer.register(disposable) { window.dispose() }
  }

  protected fun init() {
    val root = JPanel(BorderLayout())
    createCenterPanel()?.let { root.add(it, BorderLayout.CENTER) }
    createSouthPanel()?.let { root.add(it, BorderLayout.SOUTH) }
    window.contentPane = root
  }

  protected abstract fun createCenterPanel(): JComponent?

  protected open fun createSouthPanel(): JComponent? =
    JPanel(FlowLayout(FlowLayout.RIGHT)).apply { createActions().forEach { add(JButton(it)) } }

  protected open fun createActions(): List<Action> =
    listOf(action("OK") { doOKAction() }, action("Cancel") { doCancelAction() })

  protected fun action(name: String, perform: () -> Unit): Action = object : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent) = perform()
  }

  protected open fun doOKAction() = close(OK_EXIT_CODE)

  open fun doCancelAction() = close(CANCEL_EXIT_CODE)

  fun close(exitCode: Int) {
    this.exitCode = exitCode
    Disposer.dispose(disposable)
  }

  /** Shrinks and moves the rectangle so that it lies inside the usable bounds of the screen. */
  protected open fun fitToScreen(rect: Rectangle) {
    val configuration = window.graphicsConfiguration
    val screen = Rectangle(configuration.bounds)
    JBInsets.removeFrom(screen, Toolkit.getDefaultToolkit().getScreenInsets(configuration))
    rect.width = minOf(rect.width, screen.width)
    rect.height = minOf(rect.height, screen.height)
    rect.x = rect.x.coerceIn(screen.x, screen.x + screen.width - rect.width)
    rect.y = rect.y.coerceIn(screen.y, screen.y + screen.height - rect.height)
  }

  open fun show() {
    window.modalityType = if (isModal) Dialog.ModalityType.APPLICATION_MODAL else Dialog.ModalityType.MODELESS
    window.minimumSize = window.contentPane.minimumSize
    window.pack()
    window.setLocationRelativeTo(window.owner)
    val rect = window.bounds
    fitToScreen(rect)
    window.bounds = rect
    window.isVisible = true
  }

  companion object {
    const val OK_EXIT_CODE: Int = 0
    const val CANCEL_EXIT_CODE: Int = 1
  }
}

/**
 * Any button other than OK takes the cancel path, so Close ends with CANCEL_EXIT_CODE. A set OK or
 * cancel operation runs in place of closing the dialog.
 */
class DialogBuilder {
  private var center: JComponent? = null
  private var okOperation: (() -> Unit)? = null
  private var cancelOperation: (() -> Unit)? = null
  private val actions = mutableListOf("OK", "Cancel")

  val dialogWrapper: DialogWrapper by lazy {
    object : DialogWrapper(null) {
      init {
        init()
      }

      override fun createCenterPanel(): JComponent? = center

      override fun createActions(): List<Action> = actions.map {
        if (it == "OK") action(it) { doOKAction() } else action(it) { doCancelAction() }
      }

      override fun doOKAction() = okOperation?.invoke() ?: super.doOKAction()

      override fun doCancelAction() = cancelOperation?.invoke() ?: super.doCancelAction()
    }
  }

  fun centerPanel(component: JComponent) {
    center = component
  }

  fun setOkOperation(operation: () -> Unit) {
    okOperation = operation
  }

  fun setCancelOperation(operation: () -> Unit) {
    cancelOperation = operation
  }

  fun removeAllActions() = actions.clear()

  fun addCloseButton() {
    actions += "Close"
  }

  fun show(): Int {
    dialogWrapper.show()
    return dialogWrapper.exitCode
  }
}
