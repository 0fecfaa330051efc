// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.model.psi;

import com.intellij.psi.PsiElement;

import java.util.Collection;

public interface PsiSymbolDeclarationProvider {
    Collection<? extends PsiSymbolDeclaration> getDeclarations(PsiElement element, int offsetInElement);
}
