package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.ObservableBooleanProperty
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.scale.JBUIScale
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.FocusTraversalPolicy
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.KeyboardFocusManager
import java.awt.Polygon
import java.awt.RenderingHints
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val OPTION_WIDTH = 280
/**
 * The arrow is 8 wide and 2 * 5 = 10 tall.
 */
internal const val ARROW_WIDTH = 8
private const val ARROW_HALF_HEIGHT = 5

/**
 * Displays a group of multiple choice options.
 * Only one option can be selected at a time.
 * When an option is selected, a corresponding component is displayed on the right side of this component.
 * The selected option and the associated component are animated during selection.
 */
internal class AnimatedOptionChooser(val scope: CoroutineScope, val disposable: Disposable) : JPanel() {
  /**
   * @param rightComponent The component that will be displayed on the right side of the panel when this option is selected.
   * @param onSelectionFinished Callback that is called when the selection is finished.
   * @param optionBuilder A function that builds the option component.
   *   The given `AnimatedComponentBuilder` must be used to create the inner components.
   */
  fun withOption(
    rightComponent: JComponent,
    onSelectionFinished: (() -> Unit)? = null,
    optionBuilder: AnimatedComponentBuilder.(ObservableBooleanProperty) -> JComponent
  ): AnimatedOptionChooser {
    val isSelected = AtomicBooleanProperty(false)
    val animator = Animator()

    val builder = AnimatedComponentBuilder(animator)
    val option = optionBuilder(builder, isSelected)
    val focusedElementForOption = builder.preferredFocusedElement
    options.add(OptionDescriptor(isSelected, animator, rightComponent) {
      onSelectionFinished?.invoke()
      // Focus moves into the option only if the builder marked an element as preferred and that
      // element is enabled.
      if (focusedElementForOption != null && focusedElementForOption.isEnabled) {
        focusedElementForOption.requestFocusInWindow()
      }
    })

    // The index is captured now, before later options are added, so each listener refers to its
    // own position. This relies on options and optionsPanel children being added in the same
    // order.
    val index = options.size - 1
    option.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        if (e.button != MouseEvent.BUTTON1) return
        if (selectionState !is SelectionState.Selected) return
        if (selectedIndex == index) return
        // A left click on an unselected option only moves focus. The focus listener then does the
        // switch, so clicks and keyboard traversal take the same path.
        option.requestFocusInWindow()
      }
    })
    option.addFocusListener(object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        if (selectionState !is SelectionState.Selected) return
        if (selectedIndex == index) {
          // A default selection never animates, so its finish callback would never fire. The first
          // time focus reaches that option, the callback is run once here, and clearing
          // defaultSelected keeps it from running again.
          if (defaultSelected == index) {
            defaultSelected = null
            options[selectedIndex].onSelectionFinished?.invoke()
          }
        }
        else {
          // Switching starts only from a settled Selected state, so a focus change during a
          // running animation is ignored. selectedIndex is updated right away, while
          // selectionState stays Selecting until end runs.
          startAnimation(selectedIndex, index, this@AnimatedOptionChooser)
          selectedIndex = index
        }
      }
    })

    optionsPanel.add(option)

    return this
  }

  /**
   * selectedIndex and selectionState start at 0 even before any option exists. Focus and traversal
   * code reads them before selectByDefault may be called.
   */
  private var selectedIndex: Int = 0

  private val options = mutableListOf<OptionDescriptor>()

  var selectionState: SelectionState = SelectionState.Selected(0)

  /**
   * Panel that holds the options.
   */
  private val optionsPanel = OptionsPanel().apply {
    // Being a focus cycle root means Tab and Shift+Tab stay inside the options and follow
    // OptionsPanelFocusPolicy.
    isFocusCycleRoot = true
    focusTraversalPolicy = OptionsPanelFocusPolicy()
  }

  /**
   * Displayed component on the right side of the panel as an indicator of the selected option.
   */
  private var currentRightElement: JComponent? = null

  private var defaultSelected: Int? = null

  init {
    layout = BorderLayout()

    add(optionsPanel, BorderLayout.WEST)

    installEnterHook(optionsPanel, disposable)
  }

  /**
   * Must be called after the option at index has been added, otherwise options[index] throws. It
   * jumps to the selected look with animate(0f) and no transition, and shows that option's right
   * component at once.
   */
  fun selectByDefault(index: Int): AnimatedOptionChooser {
    selectedIndex = index
    options[index].isSelected.set(true)
    options[index].animator.animate(0f)
    selectionState = SelectionState.Selected(index)

    defaultSelected = index

    currentRightElement?.let { remove(it) }
    currentRightElement = options[index].rightComponent
    add(options[index].rightComponent, BorderLayout.EAST)
    optionsPanel.revalidate()
    revalidate()

    return this
  }

  /**
   * Convenience class to hold the option data.
   */
  private data class OptionDescriptor(
    val isSelected: AtomicBooleanProperty,
    val animator: Animator,
    val rightComponent: JComponent,
    val onSelectionFinished: (() -> Unit)?
  )

  /**
   * Panel that holds the options.
   */
  inner class OptionsPanel : JPanel() {

    override fun paint(g: Graphics?) {
      super.paint(g)
      g as Graphics2D
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

      // Find the component that is currently selected
      val component = when (val state = selectionState) {
        is SelectionState.Selected -> getComponent(state.index)
        is SelectionState.Selecting -> if (state.t < 0.5) getComponent(state.prevSelectedIndex)
        else getComponent(state.newSelectedIndex)
      }

      // Draw a small triangle with the same color as the border
      component as JComponent
      val bounds = component.bounds
      val border = component.border
      if (border is RoundedBorder && border.color != null) {
        val y = bounds.y + bounds.height / 2

        // The indicator triangle sits right of the options, one arrow width wide; it reaches half
        // its height above and below the vertical centre of the option.
        val x = JBUIScale.scale(OPTION_WIDTH)
        val indicatorHeight = JBUIScale.scale(ARROW_HALF_HEIGHT)

        val xs = intArrayOf(x, JBUIScale.scale(OPTION_WIDTH + ARROW_WIDTH), x)
        val ys = intArrayOf(y - indicatorHeight, y, y + indicatorHeight)

        val polygon = Polygon(xs, ys, 3)

        g.color = border.color
        g.fillPolygon(polygon)
      }
    }

    init {
      @Suppress("UNCHECKED_CAST")
      layout = OptionsPanelLayout(SelectionStateReference(this@AnimatedOptionChooser) as KMutableProperty0<SelectionState>)
    }
  }

  /**
   * Handles keyboard navigation between options panel elements.
   */
  private inner class OptionsPanelFocusPolicy : FocusTraversalPolicy() {
    override fun getComponentAfter(aContainer: Container?, aComponent: Component): Component? {
      if (selectionState !is SelectionState.Selected) return null
      // Focus leaving a disabled button goes back to the selected option instead of moving on to
      // the next one.
      if (aComponent is JButton && !aComponent.isEnabled && selectedIndex < options.size) {
        return optionsPanel.getComponent(selectedIndex)
      }
      // Traversal wraps around the options. With 3 options, Tab from index 2 goes to (2 + 1) % 3 =
      // 0. With a single option the result equals selectedIndex, so null is returned and focus
      // stays put.
      val newSelectedIndex = (selectedIndex + 1) % options.size
      if (newSelectedIndex == selectedIndex) return null
      return optionsPanel.getComponent(newSelectedIndex)
    }

    override fun getComponentBefore(aContainer: Container?, aComponent: Component?): Component? {
      if (selectionState !is SelectionState.Selected) return null
      // Adding options.size before the modulo keeps the result non-negative. For example, from
      // index 0 of 3 the result is (0 - 1 + 3) % 3 = 2.
      val newSelectedIndex = (selectedIndex - 1 + options.size) % options.size
      if (newSelectedIndex == selectedIndex) return null
      return optionsPanel.getComponent(newSelectedIndex)
    }

    /**
     * The first and last components are null, so traversal only happens through getComponentAfter
     * and getComponentBefore, relative to the selected option.
     */
    override fun getFirstComponent(aContainer: Container?): Component? = null

    override fun getLastComponent(aContainer: Container?): Component? = null

    override fun getDefaultComponent(aContainer: Container?): Component? {
      if (selectionState !is SelectionState.Selected) return null
      if (optionsPanel.componentCount <= selectedIndex) return null
      return optionsPanel.getComponent(selectedIndex)
    }
  }

  /**
   * Launches an animation of smooth selection transition between options.
   */
  private fun startAnimation(prevSelectedIndex: Int, newSelectedIndex: Int, animatedChooser: AnimatedOptionChooser) {
    // The modality of the caller is captured here so the animation coroutine can still run while a
    // modal dialog is showing.
    val modalityState = ModalityState.current()
    scope.launch(modalityState.asContextElement()) {
      runAnimation(
        animationConfig = AnimationConfig(
          duration = 0.3.seconds,
          easingFn = ::easeOutSine,
        ),
        begin = {
          animatedChooser.options[newSelectedIndex].isSelected.set(true)
          animatedChooser.options[newSelectedIndex].animator.animate(1f)
        },
        step = { t ->
          animatedChooser.selectionState = SelectionState.Selecting(t, prevSelectedIndex, newSelectedIndex)

          animatedChooser.options[newSelectedIndex].animator.animate(1 - t)
          animatedChooser.options[prevSelectedIndex].animator.animate(t)

          animatedChooser.optionsPanel.invalidate()
        },
        end = {
          animatedChooser.options[newSelectedIndex].onSelectionFinished?.invoke()

          currentRightElement?.let { animatedChooser.remove(it) }
          currentRightElement = animatedChooser.options[newSelectedIndex].rightComponent
          animatedChooser.add(animatedChooser.options[newSelectedIndex].rightComponent, BorderLayout.EAST)

          animatedChooser.selectionState = SelectionState.Selected(newSelectedIndex)
          animatedChooser.options[prevSelectedIndex].isSelected.set(false)

          animatedChooser.optionsPanel.invalidate()
          animatedChooser.invalidate()
          animatedChooser.repaint()
        }
      )
    }
  }


  private fun installEnterHook(root: JComponent, disposable: Disposable) {
    object : DumbAwareAction() {
      override fun actionPerformed(e: AnActionEvent) {
        val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
        // Enter activates only an enabled focused button, and only when no transition is running.
        if (selectionState is SelectionState.Selected && focusOwner is JButton && focusOwner.isEnabled) {
          focusOwner.doClick()
        }
      }

      override fun update(e: AnActionEvent) {
        val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
        e.presentation.isEnabled = focusOwner is JButton && focusOwner.isEnabled
      }

      /**
       * update reads the Swing focus owner, so it has to run on the EDT.
       */
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
    }.registerCustomShortcutSet(CustomShortcutSet.fromString("ENTER"), root, disposable)
  }
}
