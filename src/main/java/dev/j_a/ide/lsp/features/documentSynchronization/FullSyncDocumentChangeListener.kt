package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.BulkAwareDocumentListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri

import org.eclipse.lsp4j.TextDocumentContentChangeEvent

/**
 * Sends `textDocument/didChange` events to **full** text synchronization servers when a document is changed in the editor.
 *
 * This listener is registered per configuration.
 *
 * Contains heuristics for bulk and non-bulk modes, but does no thread correction.
 */
@Suppress("UnstableApiUsage") // BulkAwareDocumentListener is marked as @Experimental
internal class FullSyncDocumentChangeListener(
    private val configuration: LanguageServerConfiguration<*>
) : BulkAwareDocumentListener {
    /**
     * Non-bulk edits send the full text after each change. Bulk updates send it once, when the
     * bulk update finishes.
     */
    override fun documentChangedNonBulk(event: DocumentEvent) = syncFullDocument(event.document)

    override fun bulkUpdateFinished(document: Document) = syncFullDocument(document)

    private fun syncFullDocument(document: Document) {
        // Requires read access so that document.text and the version are read consistently.
        ThreadingAssertions.assertReadAccess()

        val file: VirtualFile = FileDocumentManager.getInstance().getFile(document) ?: return

        // If the configuration does not support full text sync, we can skip processing
        if (!configuration.isSupported(file, ServerFeatures.TextSync.fullTextDocumentSync)) return

        // Read after the change, so the version matches the text being sent.
        val identifier = DocumentUri.versioned(file, document)

        // Files the server was never told about through didOpen get no didChange.
        if (!TextSync.isSupported(file, configuration) || !TextSync.isManaged(configuration, DocumentUri.of(identifier.uri))) return

        TextSync.sendDidChange(configuration, identifier, listOf(TextDocumentContentChangeEvent(document.text)))
    }
}
