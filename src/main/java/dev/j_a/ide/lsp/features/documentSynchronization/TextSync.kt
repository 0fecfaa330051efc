/*
 * Tracks which documents each server configuration has been told are open and sends the open,
 * change and close notifications that keep this set in step. Each configuration's set is locked
 * while a notification is sent, so notifications for one server go out in order and a document is
 * never opened or closed twice in a row. Configurations are held weakly, so their sets vanish once
 * a configuration is no longer referenced.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.DidChangeTextDocumentParams
import org.eclipse.lsp4j.DidCloseTextDocumentParams
import org.eclipse.lsp4j.DidOpenTextDocumentParams
import org.eclipse.lsp4j.TextDocumentContentChangeEvent
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.TextDocumentItem
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier
import java.util.Collections
import java.util.WeakHashMap

object TextSync {
    private val managed = Collections.synchronizedMap(WeakHashMap<LanguageServerConfiguration<*>, MutableSet<DocumentUri>>())

    private fun managedBy(configuration: LanguageServerConfiguration<*>): MutableSet<DocumentUri> =
        synchronized(managed) { managed.getOrPut(configuration) { Collections.synchronizedSet(LinkedHashSet()) } }

    fun isSupported(file: VirtualFile, configuration: LanguageServerConfiguration<*>): Boolean =
        file.isValid && !file.isDirectory && configuration.descriptor.isSupported(file)

    fun isManaged(configuration: LanguageServerConfiguration<*>, uri: DocumentUri): Boolean = uri in managedBy(configuration)

    fun sendDidOpen(configuration: LanguageServerConfiguration<*>, file: VirtualFile) {
        val uri = DocumentUri.of(file)
        // If no document can be obtained, nothing is sent or recorded.
        val document = runReadAction { FileDocumentManager.getInstance().getDocument(file) } ?: return
        synchronized(managedBy(configuration)) {
            // A second open for an already managed document is ignored.
            if (!managedBy(configuration).add(uri)) return
            // Sends the full current text with a version derived by DocumentUri.lspVersionOf.
            val item = TextDocumentItem(uri.uri, configuration.descriptor.languageId(file), DocumentUri.lspVersionOf(document), document.text)
            configuration.server.languageServer.textDocumentService.didOpen(DidOpenTextDocumentParams(item))
        }
    }

    fun sendDidClose(configuration: LanguageServerConfiguration<*>, file: VirtualFile) = sendDidClose(configuration, DocumentUri.of(file))

    fun sendDidClose(configuration: LanguageServerConfiguration<*>, uri: DocumentUri) {
        synchronized(managedBy(configuration)) {
            // Only documents previously opened are closed; a repeated close does nothing.
            if (!managedBy(configuration).remove(uri)) return
            configuration.server.languageServer.textDocumentService.didClose(DidCloseTextDocumentParams(TextDocumentIdentifier(uri.uri)))
        }
    }

    fun sendDidChange(configuration: LanguageServerConfiguration<*>, identifier: VersionedTextDocumentIdentifier, changes: List<TextDocumentContentChangeEvent>) {
        synchronized(managedBy(configuration)) {
            // Changes for a document never opened are dropped, since the server has no copy to
            // apply them to.
            if (DocumentUri.of(identifier.uri) !in managedBy(configuration)) return
            configuration.server.languageServer.textDocumentService.didChange(DidChangeTextDocumentParams(identifier, changes))
        }
    }
}
