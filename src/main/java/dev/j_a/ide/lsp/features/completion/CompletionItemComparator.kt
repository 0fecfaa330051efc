package dev.j_a.ide.lsp.features.completion

import org.eclipse.lsp4j.CompletionItem

/** The order of the LSP: by `sortText`, or the label when an item has none; then by label. */
object CompletionItemComparator : Comparator<CompletionItem> {
    override fun compare(a: CompletionItem, b: CompletionItem): Int =
        compareValuesBy(a, b, { it.sortText ?: it.label }, { it.label })
}
