/*
 * Wraps a Unit suspend block as a scope-taking function that runs it with the holder's server,
 * read at each call, as receiver.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import kotlinx.coroutines.CoroutineScope

internal class ServerCallLambda(private val block: suspend SuspendingIdeLanguageServer.() -> Unit, 
                  private val outer: ServerConfigHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block.invoke(outer.server)
    }

}
