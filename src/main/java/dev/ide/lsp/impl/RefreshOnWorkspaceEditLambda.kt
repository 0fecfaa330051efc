/*
 * Asks the language client for an editor refresh, giving a workspace edit as the reason.
 */
package dev.ide.lsp.impl

import dev.j_a.ide.lsp.api.client.LanguageServerRefreshListener

internal class RefreshOnWorkspaceEditLambda(private val client: IdeLanguageClientImpl) {
    fun run() {
        client.requestRefresh(LanguageServerRefreshListener.EditorRefreshReason.WorkspaceEdit)
    }
}
