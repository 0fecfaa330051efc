/*
 * A tree structure whose only node is an UnavailableHierarchyTreeNode root, used in place of a
 * real hierarchy. It never builds children, so the tree stays at that single node.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport

class UnavailableHierarchyTreeStructure(
        project: Project,
        psiElement: PsiElement,
        hierarchySupport: LanguageServerHierarchySupport
) : HierarchyTreeStructure(project, UnavailableHierarchyTreeNode(project, psiElement, hierarchySupport)) {
    override fun buildChildren(descriptor: HierarchyNodeDescriptor): Array<Any> = emptyArray()
}
