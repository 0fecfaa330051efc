/*
 * Suspends until the holder's support finishes awaiting start, and returns that result unchanged.
 */
package dev.ide.lsp.impl

internal class StartServerAction(
    private val serverHolder: ServerSuspended<*>,
) {

    suspend fun execute(): Any? {
        return serverHolder.support.awaitStart()
    }
}
