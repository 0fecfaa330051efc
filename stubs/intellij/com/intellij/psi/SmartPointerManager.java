// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public final class SmartPointerManager {
    public static SmartPointerManager getInstance(Project project) {
        return new SmartPointerManager();
    }

    public SmartPsiFileRange createSmartPsiFileRangePointer(PsiFile file, TextRange range) {
        return new SmartPsiFileRange(file, FileDocumentManager.getInstance().getDocument(file.getVirtualFile()).createRangeMarker(range));
    }
}
