/*
 * Handler run before files are renamed. It asks the server for a willRenameFiles edit and, if one
 * comes back, applies it as a single undoable write command titled with the server's name, using
 * that server's position encoding.
 */
package dev.ide.lsp.features.workspaceFileOperations

import com.intellij.openapi.command.writeCommandAction
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.ide.lsp.impl.WorkspaceEditApplier
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.FileRename
import org.eclipse.lsp4j.RenameFilesParams

internal class WillRenameFilesHandler :
    suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<FileRename>) -> Unit {

    override suspend fun invoke(
        service: SuspendingLanguageServer<*>,
        configuration: LanguageServerConfiguration<*>,
        files: List<FileRename>,
    ) {
        // A null reply means the server has no changes for the rename, so nothing is applied.
        val edit = service.workspaceService.willRenameFiles(RenameFilesParams(files)) ?: return
        writeCommandAction(configuration.project, LanguageServerMessageBundle.i18n("language.server.message.title", configuration.descriptor.name)) {
            WorkspaceEditApplier.applyWorkspaceEdit(configuration.positionEncoding, edit)
        }
    }
}
