// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public interface BulkAwareDocumentListener extends DocumentListener {
    @Override
    default void beforeDocumentChange(DocumentEvent event) {
        // Always forwards here; IntelliJ skips the non-bulk callbacks during a bulk update.
        beforeDocumentChangeNonBulk(event);
    }

    @Override
    default void documentChanged(DocumentEvent event) {
        documentChangedNonBulk(event);
    }

    default void beforeDocumentChangeNonBulk(DocumentEvent event) {
    }

    default void documentChangedNonBulk(DocumentEvent event) {
    }

    default void bulkUpdateFinished(Document document) {
    }
}
