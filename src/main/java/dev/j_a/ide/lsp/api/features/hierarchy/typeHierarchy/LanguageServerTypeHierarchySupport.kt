/*
 * Type-hierarchy support whose companion lookups call the parent's find with the typeHierarchy
 * client feature fixed, for a data context or a PSI element.
 */
package dev.j_a.ide.lsp.api.features.hierarchy.typeHierarchy

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.TextDocument.typeHierarchy
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport

open class LanguageServerTypeHierarchySupport : LanguageServerHierarchySupport() {
    companion object {
        fun find(dataContext: DataContext) = LanguageServerHierarchySupport.find(dataContext, typeHierarchy)

        fun find(element: PsiElement) = LanguageServerHierarchySupport.find(element, typeHierarchy)
    }
}
