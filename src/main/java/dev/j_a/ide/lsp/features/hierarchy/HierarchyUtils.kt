/*
 * Chooses how hierarchy tree nodes are ordered: alphabetically when the project's hierarchy
 * browser setting asks for it, otherwise by each descriptor's index.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.ide.hierarchy.HierarchyBrowserManager
import com.intellij.ide.util.treeView.AlphaComparator
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.openapi.project.Project
import java.util.Comparator

private val nodeDescriptorComparator: Comparator<NodeDescriptor<*>> = Comparator.comparingInt<NodeDescriptor<*>> { it.index }

val NODE_DESCRIPTOR_COMPARATOR: Comparator<NodeDescriptor<*>>
    get() = nodeDescriptorComparator

fun hierarchyNodeComparator(project: Project): Comparator<NodeDescriptor<*>> {
    return when {
        // The setting is read on each call, so a changed option applies to the next comparator
        // requested.
        HierarchyBrowserManager.getInstance(project).state.SORT_ALPHABETICALLY -> AlphaComparator.getInstance()
        else -> nodeDescriptorComparator
    }
}
