// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

public final class PsiDocumentManager {
    public static PsiDocumentManager getInstance(Project project) {
        return new PsiDocumentManager();
    }

    public Document getDocument(PsiFile file) {
        return FileDocumentManager.getInstance().getDocument(file.getVirtualFile());
    }

    public boolean commitAllDocumentsUnderProgress() {
        return true;
    }
}
