/*
 * Wraps a did-save notification as a suspending function value that, invoked with a server,
 * forwards the stored parameters to its text document service.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DidSaveTextDocumentParams

internal class DidSaveRequest(
    private val params: DidSaveTextDocumentParams,
) : suspend (SuspendingLanguageServer<*>) -> Unit {
    override suspend fun invoke(server: SuspendingLanguageServer<*>) = server.textDocumentService.didSave(params)
}
