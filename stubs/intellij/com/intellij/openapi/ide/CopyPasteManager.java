// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ide;

import java.awt.Color;

public class CopyPasteManager {
    /**
     * Makes a new object per call; IntelliJ shares one.
     */
    public static CopyPasteManager getInstance() {
        return new CopyPasteManager();
    }

    public boolean isCutElement(Object element) {
        return false;
    }

    public static Color getCutColor() {
        return Color.GRAY;
    }
}
