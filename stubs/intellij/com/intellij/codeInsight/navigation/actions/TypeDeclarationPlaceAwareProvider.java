// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.navigation.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface TypeDeclarationPlaceAwareProvider {
    PsiElement[] getSymbolTypeDeclarations(PsiElement symbol);

    PsiElement[] getSymbolTypeDeclarations(PsiElement symbol, Editor editor, int offset);
}
