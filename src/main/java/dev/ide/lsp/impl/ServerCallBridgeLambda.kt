/*
 * Adapts a receiver-style suspend block into a scope-taking suspend function that runs it on the
 * holder's server and returns its result.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import kotlinx.coroutines.CoroutineScope

internal class ServerCallBridgeLambda(private val block: suspend SuspendingIdeLanguageServer.() -> Any?, 
                        private val outer: ServerConfigHolder) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block.invoke(outer.server)
    }

}
