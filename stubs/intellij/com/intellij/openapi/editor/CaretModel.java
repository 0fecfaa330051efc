// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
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
