/*
 * Type hierarchy browser backed by a language server. Only the supertypes view has data: a
 * prepared item is the root, and its supertypes become children.
 */
package dev.j_a.ide.lsp.features.hierarchy.typeHierarchy

import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.features.hierarchy.hierarchyNodeComparator
import dev.j_a.ide.lsp.features.hierarchy.hierarchyTreeStructure

class LanguageServerTypeHierarchyBrowser(
    project: Project,
    target: PsiElement,
    private val configuration: LanguageServerConfiguration<*>,
) : TypeHierarchyBrowserBase(project, target) {
    /**
     * Views other than supertypes get a null feature and so an unavailable structure. The cast in
     * the children lambda holds because the prepare and supertypes lambdas here both wrap every
     * item in TypeHierarchyItemAdapter.
     */
    override fun createHierarchyTreeStructure(type: String, psiElement: PsiElement): HierarchyTreeStructure = hierarchyTreeStructure(
        configuration, psiElement, configuration.descriptor.clientCustomization.typeHierarchySupport,
        ServerFeatures.TextDocument.typeHierarchy.takeIf { type == getSupertypesHierarchyType() },
        { document, position -> PrepareTypeHierarchyFetcher(document, position)(this).map(::TypeHierarchyItemAdapter) },
    ) { SupertypesFetcher((it as TypeHierarchyItemAdapter).item)(this).map(::TypeHierarchyItemAdapter) }

    override fun getComparator(): Comparator<NodeDescriptor<*>> = hierarchyNodeComparator(myProject)
}
