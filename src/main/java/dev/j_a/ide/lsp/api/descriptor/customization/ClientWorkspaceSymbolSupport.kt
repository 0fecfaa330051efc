/*
 * Splits workspace symbols between Go to Class (class, interface, struct, enum) and Go to Symbol
 * (everything else, including a null kind).
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import org.eclipse.lsp4j.SymbolKind

open class ClientWorkspaceSymbolSupport {
    open fun showInGotoClass(kind: SymbolKind?): Boolean = kind in CLASS_KINDS

    open fun showInGotoSymbol(kind: SymbolKind?): Boolean = kind !in CLASS_KINDS

    private companion object {
        val CLASS_KINDS = setOf(SymbolKind.Class, SymbolKind.Interface, SymbolKind.Struct, SymbolKind.Enum)
    }
}
