// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

public final class CaretModel {
    private final RangeMarker caret;

    CaretModel(Document document) {
        caret = document.createRangeMarker(0, 0);
    }

    public int getOffset() {
        return caret.getStartOffset();
    }

    public void moveToOffset(int offset) {
        caret.moveTo(offset, offset);
    }
}
