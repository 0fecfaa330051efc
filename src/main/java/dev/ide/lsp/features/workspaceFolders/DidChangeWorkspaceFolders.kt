/*
 * Wraps a workspace-folder change event as a suspending action. When it is invoked with a server,
 * it passes the event to that server's workspace service through didChangeWorkspaceFolders.
 */
package dev.ide.lsp.features.workspaceFolders

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.DidChangeWorkspaceFoldersParams
import org.eclipse.lsp4j.WorkspaceFoldersChangeEvent
import org.eclipse.lsp4j.services.LanguageServer

internal class DidChangeWorkspaceFolders(
    private val event: WorkspaceFoldersChangeEvent
) : suspend (SuspendingLanguageServer<out LanguageServer>) -> Unit {

    override suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>) {
        // The event goes into the params object unchanged, and the call's result is not inspected.
        DidChangeWorkspaceFoldersParams(
            event
        ).let { server.workspaceService.didChangeWorkspaceFolders(it) }
    }

}
