/*
 * By default, every element counts as a candidate for definition lookup.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.psi.PsiElement

open class ClientNavigationSupport {
    open fun isDefinitionSymbolCandidate(element: PsiElement, offsetInElement: Int): Boolean = true
}
