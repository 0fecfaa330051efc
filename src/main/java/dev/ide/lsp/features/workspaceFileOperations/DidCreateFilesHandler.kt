/*
 * Handler run after files are created: it forwards the already-mapped FileCreate entries to the
 * server as a didCreateFiles notification through the workspace service.
 */
package dev.ide.lsp.features.workspaceFileOperations

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.CreateFilesParams
import org.eclipse.lsp4j.FileCreate

internal class DidCreateFilesHandler :
    suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<FileCreate>) -> Unit {

    override suspend fun invoke(
        service: SuspendingLanguageServer<*>,
        configuration: LanguageServerConfiguration<*>,
        files: List<FileCreate>,
    ) {
        service.workspaceService.didCreateFiles(CreateFilesParams(files))
    }
}
