/*
 * Forwards a list of files the IDE has already deleted to the language server as one delete-files
 * notification, passing the list through unchanged.
 */
package dev.ide.lsp.features.workspaceFileOperations

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DeleteFilesParams
import org.eclipse.lsp4j.FileDelete

/** Sends the deleted files to the language server's workspace service. */
internal class DidDeleteFilesHandler :
    suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<FileDelete>) -> Unit {

    override suspend fun invoke(
        service: SuspendingLanguageServer<*>,
        configuration: LanguageServerConfiguration<*>,
        files: List<FileDelete>,
    ) {
        // The whole list goes into one params object, so an empty list still makes exactly one
        // call to the workspace service.
        service.workspaceService.didDeleteFiles(DeleteFilesParams(files))
    }
}
