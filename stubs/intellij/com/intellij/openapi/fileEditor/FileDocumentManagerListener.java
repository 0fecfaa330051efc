// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.util.messages.Topic;

public interface FileDocumentManagerListener {
    Topic<FileDocumentManagerListener> TOPIC = new Topic<>(FileDocumentManagerListener.class);

    default void beforeDocumentSaving(Document document) {
    }
}
