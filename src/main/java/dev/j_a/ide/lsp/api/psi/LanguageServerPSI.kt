package dev.j_a.ide.lsp.api.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

object LanguageServerPSI {
    /** False for a file without a parser (it is one element, the file) and for fake elements. */
    fun isRealPsiFile(element: PsiElement) = element !is PsiFile && element !is NamedLanguageServerFakePsiElement
}
