/*
 * Wraps an lsp4j server so that coroutines can await its requests. Each request applies the given
 * block to the server and suspends on the returned future. The text document and workspace
 * services are built on this object, and the scope it was given is handed back to callers.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import dev.j_a.ide.lsp.kotlin.services.ServerRequestService
import dev.j_a.ide.lsp.kotlin.services.SuspendingTextDocumentService
import dev.j_a.ide.lsp.kotlin.services.SuspendingWorkspaceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CompletableFuture

internal class SuspendingIdeLanguageServerImpl(override val languageServer: LanguageServer, private val scope: CoroutineScope) :
    SuspendingIdeLanguageServer, ServerRequestService {
    override val textDocumentService = SuspendingTextDocumentService(this)
    override val workspaceService = SuspendingWorkspaceService(this)

    override fun coroutineScope(): CoroutineScope = scope

    /**
     * Suspends until the future completes; cancelling the waiting coroutine also cancels the
     * future.
     */
    override suspend fun <R> request(params: Any?, block: (LanguageServer) -> CompletableFuture<R>): R = block(languageServer).await()
}
