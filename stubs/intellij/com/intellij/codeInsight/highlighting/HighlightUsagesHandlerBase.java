// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public abstract class HighlightUsagesHandlerBase<T extends PsiElement> {
    protected final PsiFile myFile;
    public final List<TextRange> myReadUsages = new ArrayList<>();
    public final List<TextRange> myWriteUsages = new ArrayList<>();
    public volatile int highlightings;

    protected HighlightUsagesHandlerBase(Editor editor, PsiFile file) {
        myFile = file;
    }

    public abstract void highlightUsages();

    /**
     * Only counts calls here, whereas IntelliJ highlights the collected read and write ranges.
     */
    protected void performHighlighting() {
        highlightings++;
    }
}
