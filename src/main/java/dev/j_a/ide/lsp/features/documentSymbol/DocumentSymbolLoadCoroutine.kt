/*
 * Wraps one document-symbol load as a suspend callable that delegates to the structure view
 * model's cached loader, using the tree element's server configuration and the given document URI.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal class DocumentSymbolLoadCoroutine(
    private val element: LanguageServerFileStructureTreeElement,
    private val documentUri: String,
) {
    suspend operator fun invoke(): List<Either<SymbolInformation, DocumentSymbol>> {
        return LanguageServerStructureViewModel.loadDocumentSymbols(element.serverConfiguration, documentUri)
    }
}
