/*
 * Supplies description text for the fake PSI elements behind hierarchy nodes, taking the item's
 * typeName whatever location is asked for.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.psi.ElementDescriptionLocation
import com.intellij.psi.ElementDescriptionProvider
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.features.hierarchy.LazyHierarchyPsiElement

/**
  Extracts description of type hierarchy nodes (fake PSI elements)
 */
class LanguageServerElementDescriptionProvider : ElementDescriptionProvider {
    override fun getElementDescription(element: PsiElement, location: ElementDescriptionLocation): String? {
        // Any other element gets null, which leaves the description to other providers.
        val hierarchyElement = element as? LazyHierarchyPsiElement ?: return null
        return hierarchyElement.item.typeName
    }
}
