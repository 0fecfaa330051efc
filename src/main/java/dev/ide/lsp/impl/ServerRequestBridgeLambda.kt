/*
 * Routes an lsp4j request, a function from LanguageServer to a CompletableFuture, through the
 * holder's server cast to ServerRequestService, handing it params and returning T from request. A
 * server lacking that interface makes the cast throw ClassCastException.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.kotlin.services.ServerRequestService
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CompletableFuture

internal class ServerRequestBridgeLambda<T>(private val outer: ServerConfigHolder, private val params: Any?, 
                                            private val function: (server: LanguageServer) -> CompletableFuture<T>) : suspend (CoroutineScope) -> T {
    // the passed-in server is ignored; the request always targets the holder's current language server
    override suspend fun invoke(scope: CoroutineScope): T =
        (outer.server as ServerRequestService).request(params = params) { server ->
            function(outer.server.languageServer)
        }
}
