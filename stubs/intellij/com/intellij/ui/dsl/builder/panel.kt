// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent
import javax.swing.JPanel

class Panel

fun panel(init: Panel.() -> Unit): JComponent = JPanel().also { Panel().init() }
