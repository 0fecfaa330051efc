// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

public interface ChangeListener {
    void settingsChanged();
}
