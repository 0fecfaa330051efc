/*
 * Runs on VFS event batches for all projects. It gathers the file watchers each server registered
 * for didChangeWatchedFiles, and hands the batch plus those watchers to
 * SendDidChangeWatchedFilesChangeApplier.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import org.eclipse.lsp4j.DidChangeWatchedFilesRegistrationOptions

class DidChangeWatchedFilesListener : AsyncFileListener {
    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
        val registrations = LanguageServerManager.allProjectServerConfigurations().mapNotNull { configuration ->
            val watchers = configuration.workspaceValues(ServerFeatures.Workspace.didChangeWatchedFiles).flatMap { it.watchers.orEmpty() }
            if (watchers.isEmpty()) null else configuration.id to DidChangeWatchedFilesRegistrationOptions(watchers)
        }.toMap()
        // Returning null tells the platform this listener needs no work for the batch.
        return if (registrations.isEmpty()) null else SendDidChangeWatchedFilesChangeApplier(events, registrations)
    }
}
