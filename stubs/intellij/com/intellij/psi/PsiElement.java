// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
    Project getProject();

    PsiFile getContainingFile();

    TextRange getTextRange();

    String getText();

    default javax.swing.Icon getIcon(int flags) {
        return null;
    }
}
