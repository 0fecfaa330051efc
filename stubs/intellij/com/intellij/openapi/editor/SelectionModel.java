// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

public final class SelectionModel {
    public String getSelectedText() { return null; }
}
