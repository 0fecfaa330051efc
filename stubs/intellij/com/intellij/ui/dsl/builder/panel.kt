// Stand-in for the IntelliJ Platform.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent
import javax.swing.JPanel

class Panel

fun panel(init: Panel.() -> Unit): JComponent = JPanel().also { Panel().init() }
