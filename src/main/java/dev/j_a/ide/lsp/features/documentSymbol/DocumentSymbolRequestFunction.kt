/*
 * A suspend function object that requests the document symbols of one URI from a language server.
 * Before the request it sends didOpen for the matching local file, so the server sees the document
 * first.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.documentSynchronization.TextSync
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.DocumentSymbolParams
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal class DocumentSymbolRequestFunction(
    private val documentUri: String,
    private val configuration: LanguageServerConfiguration<*>,
) : suspend (SuspendingLanguageServer<*>) -> List<Either<SymbolInformation, DocumentSymbol>> {
    override suspend fun invoke(server: SuspendingLanguageServer<*>): List<Either<SymbolInformation, DocumentSymbol>> {
        // When the URI maps to no local file, the symbol request is still sent, just without a
        // didOpen.
        DocumentUri.of(documentUri).findLocalFile()?.let { TextSync.sendDidOpen(configuration, it) }
        return server.textDocumentService.documentSymbol(DocumentSymbolParams(TextDocumentIdentifier(documentUri)))
    }
}
