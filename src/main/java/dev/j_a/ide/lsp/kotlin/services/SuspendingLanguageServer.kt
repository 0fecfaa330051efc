package dev.j_a.ide.lsp.kotlin.services

import org.eclipse.lsp4j.services.LanguageServer

/** The LSP4J proxy of a server, with suspending services whose calls await the server's answer. */
interface SuspendingLanguageServer<T : LanguageServer> {
    val languageServer: T
    val textDocumentService: SuspendingTextDocumentService
    val workspaceService: SuspendingWorkspaceService
}
