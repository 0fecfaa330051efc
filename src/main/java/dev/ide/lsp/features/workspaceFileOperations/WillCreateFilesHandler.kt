/*
 * Asks the language server for a workspace edit before files are created, then applies any edit it
 * returns. The request suspends until the server replies, and only a non-null edit leads to a
 * write command. That command runs on the given project and is titled with the server's descriptor
 * name.
 */
package dev.ide.lsp.features.workspaceFileOperations

import com.intellij.openapi.command.writeCommandAction
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.ide.lsp.impl.WorkspaceEditApplier
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.CreateFilesParams
import org.eclipse.lsp4j.FileCreate
import org.eclipse.lsp4j.WorkspaceEdit

/** Requests a workspace edit for the created files from the language server and applies it in a write action. */
internal class WillCreateFilesHandler :
    suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<FileCreate>) -> Unit {

    override suspend fun invoke(
        service: SuspendingLanguageServer<*>,
        configuration: LanguageServerConfiguration<*>,
        files: List<FileCreate>,
    ) {
        // A null reply means the server has no edit to make, so the method returns without opening
        // a write command.
        val edit = service.workspaceService.willCreateFiles(CreateFilesParams(files)) ?: return
        writeCommandAction(configuration.project, LanguageServerMessageBundle.i18n("language.server.message.title", configuration.descriptor.name)) { applyEdit(configuration, edit) }
    }

    private fun applyEdit(configuration: LanguageServerConfiguration<*>, edit: WorkspaceEdit) {
        // Ranges in the edit are read using the server's configured position encoding, so offsets
        // match how the server counts characters.
        WorkspaceEditApplier.applyWorkspaceEdit(configuration.positionEncoding, edit)
    }
}
