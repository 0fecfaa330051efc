// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.actionSystem;

public abstract class EditorActionHandler {
}
