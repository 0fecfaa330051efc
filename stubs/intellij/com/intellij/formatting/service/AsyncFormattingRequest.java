// Stand-in for the IntelliJ Platform.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface AsyncFormattingRequest {
    String getDocumentText();

    List<TextRange> getFormattingRanges();

    FormattingContext getContext();

    void onTextReady(String updatedText);

    void onError(String title, String message);
}
