/*
 * Forwards a list of files the IDE has already renamed to the language server as one rename-files
 * notification, passing the list through unchanged.
 */
package dev.ide.lsp.features.workspaceFileOperations

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.FileRename
import org.eclipse.lsp4j.RenameFilesParams

/** Sends the renamed files to the language server's workspace service. */
internal class DidRenameFilesHandler :
    suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<FileRename>) -> Unit {

    override suspend fun invoke(
        service: SuspendingLanguageServer<*>,
        configuration: LanguageServerConfiguration<*>,
        files: List<FileRename>,
    ) {
        // All renames share one params object, so an empty list still makes exactly one call to
        // the workspace service.
        service.workspaceService.didRenameFiles(RenameFilesParams(files))
    }
}
