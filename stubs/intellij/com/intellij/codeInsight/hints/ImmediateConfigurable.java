// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

import javax.swing.JComponent;

public interface ImmediateConfigurable {
    JComponent createComponent(ChangeListener listener);
}
