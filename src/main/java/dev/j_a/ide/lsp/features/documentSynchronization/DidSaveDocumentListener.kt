/*
 * Filters each virtual file system event batch down to content changes and hands them to a
 * DidSaveNotifier applier.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent

class DidSaveDocumentListener : AsyncFileListener {
    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
        val contentChanges = events.filterIsInstance<VFileContentChangeEvent>()

        // Null tells the platform there is nothing to apply for this batch.
        if (contentChanges.isEmpty()) return null

         return DidSaveNotifier(contentChanges)
    }
}
