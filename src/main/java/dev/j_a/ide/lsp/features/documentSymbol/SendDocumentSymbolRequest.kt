/*
 * Sends a document-symbol request for one document URI through the configuration's async request
 * API and returns the mixed SymbolInformation or DocumentSymbol results; the structure view model
 * uses it as its cache loader.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal class SendDocumentSymbolRequest(
    val configuration: LanguageServerConfiguration<*>,
    val documentUri: String,
) {
    suspend fun sendRequest(): List<Either<SymbolInformation, DocumentSymbol>> {
        return configuration.sendRequestAsync(
            DocumentSymbolRequestFunction(documentUri, configuration)
        )
    }
}
