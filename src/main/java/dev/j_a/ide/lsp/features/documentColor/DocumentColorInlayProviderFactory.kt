/*
 * Offers the single document color provider for every registered language, and lets it run during
 * indexing, so any file a language server handles can show color swatches.
 */
package dev.j_a.ide.lsp.features.documentColor

import com.intellij.codeInsight.hints.InlayHintsProvider
import com.intellij.codeInsight.hints.InlayHintsProviderFactory
import com.intellij.lang.Language

class DocumentColorInlayProviderFactory : InlayHintsProviderFactory {
    override fun getProvidersInfoForLanguage(language: Language): List<InlayHintsProvider<out Any>> = listOf(DocumentColorInlayProvider)

    override fun isDumbAware() = true

    override fun getLanguages(): Iterable<Language> = Language.getRegisteredLanguages()
}
