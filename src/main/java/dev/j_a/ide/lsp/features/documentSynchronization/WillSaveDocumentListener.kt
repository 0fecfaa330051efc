/*
 * Sends textDocument/willSave to language servers before the IDE saves a modified document. For
 * each server that supports willSave and text sync for the file, it first calls sendDidOpen for
 * the document and then sends the notification with reason Manual.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri

import org.eclipse.lsp4j.TextDocumentSaveReason
import org.eclipse.lsp4j.WillSaveTextDocumentParams

/**
 * Handles [TextDocumentSyncClientCapabilities.willSaveDocument] and [TextDocumentSyncServerCapabilities.willSaveDocument].
 */
class WillSaveDocumentListener(
  val project: Project,
) : FileDocumentManagerListener {

  override fun beforeDocumentSaving(document: Document) {

    // Documents without unsaved changes are skipped, so no willSave is sent when nothing would be
    // written.
    if (!FileDocumentManager.getInstance().isDocumentUnsaved(document)) return

    val file: VirtualFile = FileDocumentManager.getInstance().getFile(document) ?: return

    val servers: Collection<LanguageServerConfiguration<*>> =
      LanguageServerManager.getInstance(project).findServerConfigurations { it.isSupported(file, ServerFeatures.TextSync.willSaveDocument, ClientFeatures.TextSync.willSaveDocument) }

    // The same params object is reused for every server.
    val params = WillSaveTextDocumentParams(
      DocumentUri.of(file).asIdentifier(),
      TextDocumentSaveReason.Manual
    )

    for (server in servers) {
      if (!TextSync.isSupported(file, server))
        continue

      // Sent before willSave so the server has the document open when the notification refers to
      // it.
      TextSync.sendDidOpen(server, file)

      server.sendRequest { textDocumentService.willSave(params) }
    }
  }
}
