/*
 * Orders completion items by sortText, or label when sortText is null, then by label to break
 * ties.
 */
package dev.j_a.ide.lsp.features.completion

import org.eclipse.lsp4j.CompletionItem

object CompletionItemComparator : Comparator<CompletionItem> {
    override fun compare(a: CompletionItem, b: CompletionItem): Int =
        compareValuesBy(a, b, { it.sortText ?: it.label }, { it.label })
}
