/*
 * Restores a navigation target by dereferencing the wrapped symbol pointer, yielding null when
 * that symbol cannot be restored.
 */
package dev.ide.lsp.features.references.symbol

import com.intellij.model.Pointer

internal data class LanguageServerSymbolNavigationTargetPointer(val pointer: Pointer<out LanguageServerSymbol>) :
    Pointer<LanguageServerSymbolNavigationTarget> {

    override fun dereference(): LanguageServerSymbolNavigationTarget? {
        val symbol = pointer.dereference() ?: return null
        return LanguageServerSymbolNavigationTarget(symbol = symbol)
    }
}
