/*
 * Asks the structure view model to load document symbols for one file URI under the given server
 * configuration.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.features.documentSymbol.LanguageServerStructureViewModel

internal class LoadDocumentSymbolsLambda(
    private val configuration: LanguageServerConfiguration<*>,
    private val fileUri: String
) {
    suspend fun run() {
        LanguageServerStructureViewModel.loadDocumentSymbols(configuration, fileUri)
    }
}
