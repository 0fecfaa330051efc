// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.psi.PsiFile;

/** The chosen item's place: its start and tail offsets follow the edits of the document. */
public class InsertionContext {
    private final Editor editor;
    private final PsiFile file;
    private final char completionChar;
    private final RangeMarker range;
    private boolean addCompletionChar = true;
    private Runnable laterRunnable;

    public InsertionContext(Editor editor, PsiFile file, char completionChar, int startOffset, int tailOffset) {
        this.editor = editor;
        this.file = file;
        this.completionChar = completionChar;
        this.range = editor.getDocument().createRangeMarker(startOffset, tailOffset);
    }

    public Editor getEditor() {
        return editor;
    }

    public Document getDocument() {
        return editor.getDocument();
    }

    public PsiFile getFile() {
        return file;
    }

    public char getCompletionChar() {
        return completionChar;
    }

    public int getStartOffset() {
        return range.getStartOffset();
    }

    public int getTailOffset() {
        return range.getEndOffset();
    }

    public boolean getAddCompletionChar() {
        return addCompletionChar;
    }

    public void setAddCompletionChar(boolean addCompletionChar) {
        this.addCompletionChar = addCompletionChar;
    }

    public Runnable getLaterRunnable() {
        return laterRunnable;
    }

    public void setLaterRunnable(Runnable laterRunnable) {
        this.laterRunnable = laterRunnable;
    }
}
