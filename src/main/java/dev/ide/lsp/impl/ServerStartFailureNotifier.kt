/*
 * Reports a failed language server start to project listeners by handing them the descriptor,
 * attempt count and error as given.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerManagerListener
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor

/**
 * Publishes [LanguageServerManagerListener.serverStartFailed] on the project's message bus.
 */
internal class ServerStartFailureNotifier(
    private val project: Project,
    private val descriptor: LanguageServerDescriptor<*>,
    private val attempts: Int,
    private val error: Throwable,
) {
    fun publish() {
        // syncPublisher calls each subscriber on the calling thread, so publish returns only after
        // every listener has run.
        project.messageBus
            .syncPublisher(LanguageServerManagerListener.TOPIC)
            .serverStartFailed(descriptor, attempts, error)
    }
}
