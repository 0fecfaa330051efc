/*
 * Message-bus listener told after a server asks for an editor refresh, with the reason and, when
 * known, the affected document; documentUri may be null.
 */
package dev.j_a.ide.lsp.api.client

import com.intellij.util.messages.Topic
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri

interface LanguageServerRefreshListener {
    fun afterRefreshRequested(configuration: LanguageServerConfiguration<*>, reason: EditorRefreshReason, documentUri: DocumentUri?)

    enum class EditorRefreshReason { WorkspaceEdit, SemanticTokens, InlayHints, CodeLens, Diagnostics, InlineValues }

    companion object {
        @JvmField
        val TOPIC: Topic<LanguageServerRefreshListener> = Topic("language server refresh", LanguageServerRefreshListener::class.java)
    }
}
