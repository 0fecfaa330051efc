// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor;

public class ReadOnlyModificationException extends RuntimeException {
    public ReadOnlyModificationException(Document document, String message) {
        super(message);
    }
}
