// Stand-in for the IntelliJ Platform.
package com.intellij.lang.folding;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class FoldingDescriptor {
    private final PsiElement element;
    private final TextRange range;
    private String placeholderText;

    public FoldingDescriptor(PsiElement element, TextRange range) {
        // No empty-range check here; the platform asserts that the range is non-empty.
        this.element = element;
        this.range = range;
    }

    public TextRange getRange() {
        return range;
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }
}
