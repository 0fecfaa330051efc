// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
    public static PsiDocumentManager getInstance(Project project) {
        return project.getService(PsiDocumentManager.class);
    }

    public Document getDocument(PsiFile file) {
        return FileDocumentManager.getInstance().getDocument(file.getVirtualFile());
    }

    public boolean commitAllDocumentsUnderProgress() {
        // Commits nothing and always reports success.
        return true;
    }
}
