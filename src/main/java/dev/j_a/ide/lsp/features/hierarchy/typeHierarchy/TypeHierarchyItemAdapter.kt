/*
 * Exposes an LSP TypeHierarchyItem as a LanguageServerHierarchyItem, copying name, URI and range
 * and keeping the original for supertype requests.
 */
package dev.j_a.ide.lsp.features.hierarchy.typeHierarchy

import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import org.eclipse.lsp4j.Range
import org.eclipse.lsp4j.TypeHierarchyItem

class TypeHierarchyItemAdapter(val item: TypeHierarchyItem) : LanguageServerHierarchyItem {
    override val typeName: String = item.name
    override val uri: String = item.uri
    override val range: Range = item.range
}
