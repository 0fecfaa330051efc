/*
 * Call hierarchy browser backed by a language server. Its tree is built by hierarchyTreeStructure:
 * prepareCallHierarchy gives the root, and incoming calls give the children, so the tree lists
 * callers.
 */
package dev.j_a.ide.lsp.features.hierarchy.callHierarchy

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.features.hierarchy.callHierarchy.tree.CallHierarchyItemAdapter
import dev.j_a.ide.lsp.features.hierarchy.callHierarchy.tree.IncomingCallsFetcher
import dev.j_a.ide.lsp.features.hierarchy.hierarchyNodeComparator
import dev.j_a.ide.lsp.features.hierarchy.hierarchyTreeStructure
import org.eclipse.lsp4j.CallHierarchyPrepareParams

class LanguageServerCallHierarchyBrowser(
    project: Project,
    target: PsiElement,
    private val configuration: LanguageServerConfiguration<*>,
) : CallHierarchyBrowserBase(project, target) {
    /**
     * The feature is passed only for the caller view, so any other view gets null and an
     * unavailable structure. Each incoming call is shown through its calling item (from), wrapped
     * in the same adapter as the root.
     */
    override fun createHierarchyTreeStructure(type: String, psiElement: PsiElement): HierarchyTreeStructure = hierarchyTreeStructure(
        configuration, psiElement, configuration.descriptor.clientCustomization.callHierarchySupport,
        ServerFeatures.TextDocument.callHierarchy.takeIf { type == getCallerType() },
        { document, position -> textDocumentService.prepareCallHierarchy(CallHierarchyPrepareParams(document, position)).map(::CallHierarchyItemAdapter) },
    ) { IncomingCallsFetcher(it)(this).map { call -> CallHierarchyItemAdapter(call.from) } }

    /**
     * Nodes are ordered by the shared hierarchy comparator.
     */
    override fun getComparator(): Comparator<NodeDescriptor<*>> = hierarchyNodeComparator(myProject)
}
