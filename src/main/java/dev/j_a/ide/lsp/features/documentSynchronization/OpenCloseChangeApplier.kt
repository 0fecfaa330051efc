/*
 * Runs after a VFS change has been applied. It sends didClose for the recorded old URIs, then
 * didOpen for moved files, each to the server that tracked them.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.uri.DocumentUri

class OpenCloseChangeApplier(
    private val oldUris: Set<Pair<LanguageServerConfigurationId, DocumentUri>>,
    private val movedFiles: Set<Pair<LanguageServerConfigurationId, VFileEvent>>,
) : AsyncFileListener.ChangeApplier {
    override fun afterVfsChange() {
        // Old URIs are closed before any reopen below. Servers that can no longer be found are
        // skipped.
        for ((id, uri) in oldUris) LanguageServerManager.findAnyProjectServerById(id)?.let { TextSync.sendDidClose(it, uri) }
        for ((id, event) in movedFiles) {
            val configuration = LanguageServerManager.findAnyProjectServerById(id) ?: continue
            // Events without a file are skipped.
            val file = event.file ?: continue
            // A moved file is reopened only if the server still supports it at its new location.
            if (TextSync.isSupported(file, configuration)) TextSync.sendDidOpen(configuration, file)
        }
    }
}
