/*
 * Pairs a typed LSP4J server with suspending wrappers for its text document and workspace
 * services.
 */
package dev.j_a.ide.lsp.kotlin.services

import org.eclipse.lsp4j.services.LanguageServer

interface SuspendingLanguageServer<T : LanguageServer> {
    val languageServer: T
    val textDocumentService: SuspendingTextDocumentService
    val workspaceService: SuspendingWorkspaceService
}
