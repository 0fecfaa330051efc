// Stand-in for the IntelliJ Platform.
package com.intellij.model.psi;

import com.intellij.psi.PsiElement;

import java.util.Collection;

public interface PsiSymbolDeclarationProvider {
    Collection<? extends PsiSymbolDeclaration> getDeclarations(PsiElement element, int offsetInElement);
}
