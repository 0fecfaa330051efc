/*
 * Expands nodes of a hierarchy tree whose data comes from a language server. Subclasses supply the
 * suspend fetchChildren call, and buildChildren blocks the calling thread with runBlocking until
 * it returns. Each returned item is then wrapped in a fake PSI element and a non-base
 * LanguageServerHierarchyNodeDescriptor, whose index keeps the server's order for display.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport
import kotlinx.coroutines.runBlocking

abstract class AbstractLanguageServerTreeStructure(
        project: Project,
        protected val configuration: LanguageServerConfiguration<*>,
        private val support: LanguageServerHierarchySupport,
        baseNodeDescriptor: HierarchyNodeDescriptor
) : HierarchyTreeStructure(project, baseNodeDescriptor) {

    protected abstract suspend fun fetchChildren(item: LanguageServerHierarchyItem): List<LanguageServerHierarchyItem>

    override fun buildChildren(parentDescriptor: HierarchyNodeDescriptor): Array<Any> {
        // The cast throws if the parent is any other descriptor type, and a parent whose item is
        // null gets no children.
        val item = (parentDescriptor as LanguageServerHierarchyNodeDescriptor).item ?: return emptyArray()
        return runBlocking {
            val childItems = fetchChildren(item)
            childItems.mapIndexed { idx, it ->
                val newPsiElement = it.createFakePsiElement(myProject, configuration)
                val descriptor = LanguageServerHierarchyNodeDescriptor(myProject, parentDescriptor, false, support, newPsiElement, it)
                // The index records the server's order, so the third item gets 2, and
                // NODE_DESCRIPTOR_COMPARATOR can later restore that order.
                descriptor.apply { setIndex(idx) }
            }.toTypedArray()
        }
    }
}
