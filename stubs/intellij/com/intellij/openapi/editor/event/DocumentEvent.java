// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public final class DocumentEvent {
    private final Document document;
    private final int offset;
    private final CharSequence oldFragment;
    private final CharSequence newFragment;
    private final boolean wholeTextReplaced;

    public DocumentEvent(Document document, int offset, CharSequence oldFragment, CharSequence newFragment, boolean wholeTextReplaced) {
        this.document = document;
        this.offset = offset;
        this.oldFragment = oldFragment;
        this.newFragment = newFragment;
        this.wholeTextReplaced = wholeTextReplaced;
    }

    public Document getDocument() {
        return document;
    }

    public int getOffset() {
        return offset;
    }

    public int getOldLength() {
        return oldFragment.length();
    }

    public int getNewLength() {
        return newFragment.length();
    }

    public CharSequence getOldFragment() {
        return oldFragment;
    }

    public CharSequence getNewFragment() {
        return newFragment;
    }

    public boolean isWholeTextReplaced() {
        return wholeTextReplaced;
    }
}
