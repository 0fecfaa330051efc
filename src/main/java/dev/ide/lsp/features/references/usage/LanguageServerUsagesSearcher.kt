/*
 * Adds a usage query to find-usages only when the search target is a language-server symbol. Any
 * other target gets an empty list, which leaves it to other searchers.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.find.usages.api.Usage
import com.intellij.find.usages.api.UsageSearchParameters
import com.intellij.find.usages.api.UsageSearcher
import com.intellij.util.Query

import dev.ide.lsp.features.references.symbol.LanguageServerSymbolSearchTarget

internal class LanguageServerUsagesSearcher : UsageSearcher {
    override fun collectSearchRequests(parameters: UsageSearchParameters): Collection<out Query<out Usage>> {
        return if (parameters.target is LanguageServerSymbolSearchTarget) listOf(LanguageServerUsagesQuery(parameters)) else emptyList()
    }
}
