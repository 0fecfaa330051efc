// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.TextRange;

/** A range of a file that follows the edits of its document. */
public final class SmartPsiFileRange {
    private final PsiFile file;
    private final RangeMarker range;

    SmartPsiFileRange(PsiFile file, TextRange range) {
        this.file = file;
        this.range = FileDocumentManager.getInstance().getDocument(file.getVirtualFile()).createRangeMarker(range);
    }

    public Project getProject() {
        return file.getProject();
    }

    public PsiFile getElement() {
        return file.getVirtualFile().isValid() ? file : null;
    }

    public TextRange getPsiRange() {
        return range.isValid() ? range.getTextRange() : null;
    }
}
