// Stand-in for the IntelliJ Platform.
package com.intellij.formatting;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class FormattingContext {
    private final PsiFile file;

    private FormattingContext(PsiFile file) {
        this.file = file;
    }

    /**
     * The settings are dropped here, while the platform's context keeps them.
     */
    public static FormattingContext create(PsiElement element, CodeStyleSettings settings) {
        return new FormattingContext(element.getContainingFile());
    }

    public PsiFile getContainingFile() {
        return file;
    }

    public Project getProject() {
        return file.getProject();
    }
}
