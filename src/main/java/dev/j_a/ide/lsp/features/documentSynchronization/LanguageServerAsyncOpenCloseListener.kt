/*
 * Inspects each virtual file system event batch before it is applied and keeps only renames and
 * moves, which change a document's URI. For each project server configuration it records the URI
 * of each affected file that configuration manages. Separately, it records the events whose file
 * is both managed and supported. Both sets are keyed by configuration id and go to an
 * OpenCloseChangeApplier, and null is returned when nothing applies.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent

import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.uri.DocumentUri

class LanguageServerAsyncOpenCloseListener : AsyncFileListener {
    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
        // Only renames and moves change the URI of a managed document
        fun isRenameOrMove(event: VFileEvent): Boolean = (event is VFilePropertyChangeEvent && event.isRename) || event is VFileMoveEvent

        val relevantEvents = events.filter(::isRenameOrMove)

        if (relevantEvents.isEmpty()) return null

        val configurations = LanguageServerManager.allProjectServerConfigurations()

        if (configurations.isEmpty()) return null

        // The URIs are taken here, before the change is applied, so they are still the old paths.
        // The set drops duplicate pairs.
        val oldUris = configurations.flatMapTo(mutableSetOf()) { configuration ->
            relevantEvents.mapNotNull {
                val openFile = it.file ?: return@mapNotNull null
                val documentIdentifier = DocumentUri.of(openFile)

                if (TextSync.isManaged(configuration, documentIdentifier)) {
                    configuration.id to documentIdentifier
                } else null
            }
        }
        val movedFiles = configurations.flatMapTo(mutableSetOf()) { configuration ->
            relevantEvents.mapNotNull {
                val openFile = it.file ?: return@mapNotNull null
                val documentIdentifier = DocumentUri.of(openFile)

                // Unlike oldUris, a pair is kept only when the configuration also supports the
                // file.
                if (TextSync.isManaged(configuration, documentIdentifier) && TextSync.isSupported(openFile, configuration)) {
                    configuration.id to it
                } else null
            }
        }

        if (oldUris.isEmpty() && movedFiles.isEmpty()) return null

        return OpenCloseChangeApplier(oldUris, movedFiles)
    }
}
