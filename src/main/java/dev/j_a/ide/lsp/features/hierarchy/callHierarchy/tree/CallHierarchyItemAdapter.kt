/*
 * Exposes an LSP CallHierarchyItem through the LanguageServerHierarchyItem interface, copying its
 * name, URI and range at construction and keeping the original item accessible.
 */
package dev.j_a.ide.lsp.features.hierarchy.callHierarchy.tree

import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import org.eclipse.lsp4j.CallHierarchyItem
import org.eclipse.lsp4j.Range

class CallHierarchyItemAdapter(val item: CallHierarchyItem) : LanguageServerHierarchyItem {
    override val typeName: String = item.name
    override val uri: String = item.uri
    override val range: Range = item.range
}
