// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor;

public enum EditorKind {
    MAIN_EDITOR
}
