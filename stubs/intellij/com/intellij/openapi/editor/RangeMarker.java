// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public final class RangeMarker {
    private final Document document;
    private int start;
    private int end;
    private boolean valid = true;

    RangeMarker(Document document, int start, int end) {
        this.document = document;
        this.start = start;
        this.end = end;
    }

    void changed(int offset, int oldLength, int newLength) {
        int oldEnd = offset + oldLength;
        int delta = newLength - oldLength;
        if (oldLength == 0) {
            if (offset < start || (offset == start && start == end)) {
                start += delta;
                end += delta;
            } else if (offset == start || offset < end) {
                if (offset == start) {
                    start += delta;
                }
                end += delta;
            }
            return;
        }
        if (oldEnd <= start) {
            start += delta;
            end += delta;
        } else if (offset >= end) {
        } else if (offset <= start && oldEnd >= end) {
            valid = false;
            start = offset;
            end = offset;
        } else if (offset <= start) {
            start = offset + newLength;
            end += delta;
        } else if (oldEnd >= end) {
            end = offset;
        } else {
            end += delta;
        }
    }

    void moveTo(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Document getDocument() {
        return document;
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }

    public TextRange getTextRange() {
        return new TextRange(start, end);
    }

    public boolean isValid() {
        return valid;
    }

    public void dispose() {
        valid = false;
    }
}
