/*
 * Calls an element real only if it is neither a PsiFile nor a NamedLanguageServerFakePsiElement.
 */
package dev.j_a.ide.lsp.api.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

object LanguageServerPSI {
    fun isRealPsiFile(element: PsiElement) = element !is PsiFile && element !is NamedLanguageServerFakePsiElement
}
