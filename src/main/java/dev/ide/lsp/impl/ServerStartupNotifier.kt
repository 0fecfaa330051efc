package dev.ide.lsp.impl

import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManagerListener

/**
 * Publishes [LanguageServerManagerListener.serverStarted] on the first start, or
 * [LanguageServerManagerListener.serverRestarted] when more than one start attempt was made.
 */
internal class ServerStartupNotifier(
    private val project: Project,
    private val startAttempts: Int,
    private val configuration: LanguageServerConfiguration<*>,
) {
    fun publish() {
        val publisher = project.messageBus.syncPublisher(LanguageServerManagerListener.TOPIC)
        if (startAttempts > 1) {
            publisher.serverRestarted(configuration)
        } else {
            publisher.serverStarted(configuration)
        }
    }
}
