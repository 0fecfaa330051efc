/*
 * Keeps a list of server handles and, when executed, passes the whole list to the controller's
 * startServers in one call.
 */
package dev.ide.lsp.impl

import org.eclipse.lsp4j.services.LanguageServer

internal class StartServerListTask(
    private val controller: LanguageServerController,
    private val serverHandles: List<ServerSuspended<LanguageServer>>,
) {

    suspend fun execute() {
        controller.startServers(serverHandles)
    }
}
