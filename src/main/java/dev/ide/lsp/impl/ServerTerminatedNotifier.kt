/*
 * Tells project listeners that a server has terminated by publishing the holder's descriptor on
 * the project's message bus through a synchronous publisher.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.LanguageServerManagerListener

internal class ServerTerminatedNotifier(
    private val controller: LanguageServerController,
    private val serverHolder: ServerSuspended<*>,
) {

    suspend fun execute() {
        // Returns without publishing if the project is already disposed.
        if (controller.project.isDisposed) return

        controller.project.messageBus
            .syncPublisher(LanguageServerManagerListener.TOPIC)
            .serverTerminated(serverHolder.descriptor)
    }
}
