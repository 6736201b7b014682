// Stands in for the IDE platform's DialogPanel: the Swing panel that `panel { }` returns.
package com.intellij.openapi.ui

import java.awt.LayoutManager
import javax.swing.JPanel

class DialogPanel(layout: LayoutManager?) : JPanel(layout)
