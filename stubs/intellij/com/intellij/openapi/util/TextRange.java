// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util;

public class TextRange {
    private final int startOffset;
    private final int endOffset;

    /**
     * No range check here; IntelliJ rejects a start past the end or below zero.
     */
    public TextRange(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public static TextRange create(int startOffset, int endOffset) {
        return new TextRange(startOffset, endOffset);
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    public final int getLength() {
        return endOffset - startOffset;
    }

    public final boolean isEmpty() {
        return startOffset >= endOffset;
    }

    public final boolean contains(int offset) {
        return startOffset <= offset && offset < endOffset;
    }

    public CharSequence subSequence(CharSequence text) {
        return text.subSequence(startOffset, endOffset);
    }

    public String substring(String text) {
        return text.substring(startOffset, endOffset);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextRange r && r.startOffset == startOffset && r.endOffset == endOffset;
    }

    @Override
    public int hashCode() {
        return startOffset * 31 + endOffset;
    }

    @Override
    public String toString() {
        return "(" + startOffset + "," + endOffset + ")";
    }
}
