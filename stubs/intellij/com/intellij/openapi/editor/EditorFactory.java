// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;

public class EditorFactory {
    private static final EditorFactory INSTANCE = new EditorFactory();
    private final EditorEventMulticaster eventMulticaster = new EditorEventMulticaster();

    public static EditorFactory getInstance() {
        return INSTANCE;
    }

    public EditorEventMulticaster getEventMulticaster() {
        return eventMulticaster;
    }
}
