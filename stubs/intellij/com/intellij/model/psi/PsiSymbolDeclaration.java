// Stand-in for the IntelliJ Platform.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface PsiSymbolDeclaration {
    PsiElement getDeclaringElement();

    TextRange getRangeInDeclaringElement();

    Symbol getSymbol();
}
