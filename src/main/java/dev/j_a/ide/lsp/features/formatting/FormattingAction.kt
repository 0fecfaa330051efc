/*
 * Builds a formatting step that asks language servers for an organize-imports code action. The
 * suspend part does the requests and returns a Runnable that applies the edit later, only if the
 * document has not changed since the start.
 */
package dev.j_a.ide.lsp.features.formatting

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.EmptyRunnable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import dev.ide.lsp.impl.WorkspaceEditApplier
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.positionEncoding.toLspRange
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.CodeActionContext
import org.eclipse.lsp4j.CodeActionKind
import org.eclipse.lsp4j.CodeActionParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.WorkspaceEdit

/**
 * Servers are tried in order, and the first that yields an edit wins, so later servers are not
 * asked. The stamp is read before any request, and a newer stamp at run time makes the Runnable do
 * nothing. With no edit, EmptyRunnable is returned.
 */
internal fun formattingAction(
    servers: Collection<LanguageServerConfiguration<*>>,
    document: Document,
    range: TextRange,
    file: PsiFile,
    identifier: TextDocumentIdentifier,
): suspend CoroutineScope.() -> Runnable = {
    val stamp = document.modificationStamp
    servers.firstNotNullOfOrNull { server -> organizeImportsEdit(server, document, range, identifier)?.let { server to it } }
        ?.let { (server, edit) ->
            Runnable { if (document.modificationStamp == stamp) WorkspaceEditApplier.applyWorkspaceEdit(server.positionEncoding, edit) }
        } ?: EmptyRunnable.getInstance()
}

/**
 * Returns the edit of the first matching organize-imports action from this server, or null.
 */
private suspend fun organizeImportsEdit(
    server: LanguageServerConfiguration<*>,
    document: Document,
    range: TextRange,
    identifier: TextDocumentIdentifier,
): WorkspaceEdit? {
    val kind = CodeActionKind.SourceOrganizeImports
    // The context carries no diagnostics and only the organize-imports kind, asking the server for
    // just those actions.
    val params = CodeActionParams(identifier, server.positionEncoding.toLspRange(document, range), CodeActionContext(emptyList(), listOf(kind)))
    return server.sendRequestAsync {
        // Bare commands (left values) are dropped. Matching by prefix also accepts sub-kinds such
        // as "source.organizeImports.x". An action without an edit but with data is resolved to
        // get its edit, and actions with neither are skipped.
        textDocumentService.codeAction(params)
            .mapNotNull { it.right }
            .filter { it.kind.orEmpty().startsWith(kind) }
            .firstNotNullOfOrNull { action -> action.edit ?: action.data?.let { textDocumentService.resolveCodeAction(action).edit } }
    }
}
