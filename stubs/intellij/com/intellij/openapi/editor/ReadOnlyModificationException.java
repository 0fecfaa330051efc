// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

public class ReadOnlyModificationException extends RuntimeException {
    public ReadOnlyModificationException(Document document, String message) {
        super(message);
    }
}
