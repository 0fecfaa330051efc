/*
 * Adapts an LSP DocumentSymbol tree to structure view elements. Each element shows the symbol
 * name, with its detail as the location string, and builds child elements from the symbol's
 * children on each getChildren call.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import org.eclipse.lsp4j.DocumentSymbol
import javax.swing.Icon

data class DocumentSymbolTreeElement(val symbol: DocumentSymbol) : StructureViewTreeElement {
    override fun getValue(): Any = symbol

    override fun getPresentation(): ItemPresentation = SymbolPresentation(symbol.name, symbol.detail)

    /**
     * Null children give an empty array, making the element a leaf. Because this is a data class,
     * equality follows the wrapped symbol.
     */
    override fun getChildren(): Array<TreeElement> = symbol.children.orEmpty().map<_, TreeElement>(::DocumentSymbolTreeElement).toTypedArray()
}

internal class SymbolPresentation(private val text: String, private val location: String?) : ItemPresentation {
    override fun getPresentableText(): String = text

    override fun getLocationString(): String? = location

    /**
     * No icon is provided for any symbol.
     */
    override fun getIcon(unused: Boolean): Icon? = null
}
