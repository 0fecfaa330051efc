// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorEventMulticaster {
    public final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();

    public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
        documentListeners.add(listener);
        Disposer.register(parentDisposable, () -> documentListeners.remove(listener));
    }
}
