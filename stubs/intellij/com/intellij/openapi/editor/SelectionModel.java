// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor;

/** Nothing is ever selected. */
public final class SelectionModel {
    public String getSelectedText() { return null; }
}
