package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.BulkAwareDocumentListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.toLspRange

import org.eclipse.lsp4j.TextDocumentContentChangeEvent

/**
 * Sends `textDocument/didChange` events to **incremental** text synchronization servers whenever the document is changed in the editor.
 *
 * Different from the full document sync listener, this listener sends the document's current version incremented by one.
 *
 * Listener contains heuristics to detect **bulk operations** that can change the whole document and fails back to full document sync its contents after a bulk operation.
 *
 * This listener is registered per configuration.
 */
@Suppress("UnstableApiUsage") // BulkAwareDocumentListener is marked as @Experimental
internal class IncrementalSyncDocumentChangeListener(
    private val configuration: LanguageServerConfiguration<*>
) : BulkAwareDocumentListener {
    /**
     * Must run before the change. The range is computed against the old text, and after the edit
     * these offsets would point into the new text.
     */
    override fun beforeDocumentChangeNonBulk(event: DocumentEvent) {
        val document = event.document
        val file = FileDocumentManager.getInstance().getFile(document) ?: return
        if (!supportsIncrementalSync(file)) return
        // A whole-text replacement is sent as full text after the change, in
        // documentChangedNonBulk.
        if (event.isWholeTextReplaced) return
        if (!TextSync.isSupported(file, configuration)) return

        // Offset 10 with oldLength 3 covers the replaced span [10, 13) of the old text.
        val eventRange = TextRange(event.offset, event.offset + event.oldLength)
        val lspRange = configuration.positionEncoding.toLspRange(document, eventRange)

        val sync = listOf<TextDocumentContentChangeEvent>(TextDocumentContentChangeEvent(lspRange, event.newFragment.toString()))

        // The edit is not applied yet, so the version sent is the version after this change:
        // current plus one.
        val versionedIdentifier = DocumentUri.of(file).versioned(DocumentUri.lspVersionOf(document) + 1)

        TextSync.sendDidChange(configuration, versionedIdentifier, sync)
    }

    /**
     * Other non-bulk edits were already sent as ranges before the change. Only whole-text
     * replacement is left to handle here.
     */
    override fun documentChangedNonBulk(event: DocumentEvent) {
        if (event.isWholeTextReplaced) {
            syncWholeDocument(event.document)
        }
    }

    /**
     * Per-edit events are not delivered during a bulk update, so the final contents are sent as
     * full text.
     */
    override fun bulkUpdateFinished(document: Document) = syncWholeDocument(document)

    private fun syncWholeDocument(document: Document) {
        ThreadingAssertions.assertReadAccess()

        val file = FileDocumentManager.getInstance().getFile(document) ?: return

        // If the configuration does not support incremental text sync, we can skip processing
        if (!supportsIncrementalSync(file)) return

        // If the configuration does not support the file, we can skip processing
        if (!TextSync.isSupported(file, configuration)) return

        TextSync.sendDidChange(
            configuration,
            DocumentUri.versioned(file, document),
            listOf(TextDocumentContentChangeEvent(document.text))
        )
    }

    private fun supportsIncrementalSync(file: VirtualFile): Boolean =
        configuration.isSupported(
            file,
            ServerFeatures.TextSync.incrementalTextDocumentSync
        )
}
