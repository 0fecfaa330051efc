// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.lang.Language;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiFile extends UserDataHolderBase implements PsiElement {
    private final Project project;
    private final VirtualFile virtualFile;

    public PsiFile(Project project, VirtualFile virtualFile) {
        this.project = project;
        this.virtualFile = virtualFile;
    }

    @Override
    public Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public FileViewProvider getViewProvider() {
        return () -> FileDocumentManager.getInstance().getDocument(virtualFile);
    }

    public String getName() {
        return virtualFile.getName();
    }

    public FileType getFileType() {
        return virtualFile::getExtension;
    }

    public Document getFileDocument() {
        return FileDocumentManager.getInstance().getDocument(virtualFile);
    }

    public PsiFile getOriginalFile() {
        return this;
    }

    public Language getLanguage() {
        // Always Language.ANY here, unlike IntelliJ, which reports the file's language.
        return Language.ANY;
    }

    @Override
    public PsiFile getContainingFile() {
        return this;
    }

    @Override
    public TextRange getTextRange() {
        return new TextRange(0, getText().length());
    }

    @Override
    public String getText() {
        // Reads the document directly, so no commit step is needed before the text matches the
        // editor.
        return FileDocumentManager.getInstance().getDocument(virtualFile).getText();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PsiFile f && f.project == project && f.virtualFile.equals(virtualFile);
    }

    @Override
    public int hashCode() {
        return virtualFile.hashCode();
    }

    @Override
    public String toString() {
        return "PsiFile:" + getName();
    }
}
