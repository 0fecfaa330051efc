/*
 * Sends a document highlight request for one position in one document to a suspending language
 * server and returns the highlights the server reports.
 */
package dev.languageserver.ide.lsp.features.documentHighlight

import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DocumentHighlight
import org.eclipse.lsp4j.DocumentHighlightParams
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.services.LanguageServer

internal class DocumentHighlightHandler(
    private val uri: DocumentUri,
    private val position: Position,
) {

    /**
     * The stored URI is turned into a text document identifier for the request parameters.
     */
    suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>): List<DocumentHighlight> {
        return server.textDocumentService.documentHighlight(DocumentHighlightParams(uri.asIdentifier(), position))
    }
}
