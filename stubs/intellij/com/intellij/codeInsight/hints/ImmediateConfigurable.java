// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.hints;

import javax.swing.JComponent;

public interface ImmediateConfigurable {
    JComponent createComponent(ChangeListener listener);
}
