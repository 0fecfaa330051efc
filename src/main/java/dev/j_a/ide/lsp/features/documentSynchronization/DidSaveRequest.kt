package dev.j_a.ide.lsp.features.documentSynchronization

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DidSaveTextDocumentParams
import kotlin.coroutines.Continuation

internal class DidSaveRequest(
    private val params: DidSaveTextDocumentParams,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (SuspendingLanguageServer<*>) -> Unit {
    override suspend fun invoke(server: SuspendingLanguageServer<*>) = server.textDocumentService.didSave(params)
}
