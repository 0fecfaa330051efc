/*
 * Suspending request: block gets the language server and returns a future whose result is
 * returned.
 */
package dev.j_a.ide.lsp.kotlin.services

import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CompletableFuture

interface ServerRequestService {
    suspend fun <R> request(params: Any?, block: (LanguageServer) -> CompletableFuture<R>): R
}
