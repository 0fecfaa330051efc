/*
 * On-type formatting request for one typed character. It sends the character and position to the
 * server, then applies the returned edits on the EDT as a write command, but only if the project
 * is open and the document is unchanged since the stamp was taken.
 */
package dev.j_a.ide.lsp.features.onTypeFormatting

import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.documentSynchronization.TextEdits
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.eclipse.lsp4j.DocumentOnTypeFormattingParams
import org.eclipse.lsp4j.FormattingOptions
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.services.LanguageServer

internal class FormattingRequest(
    private val editor: Editor,
    private val modificationStamp: Long,
    private val project: Project,
    private val configuration: LanguageServerConfiguration<*>,
    private val uri: DocumentUri,
    private val position: Position,
    private val ch: Char,
    private val options: FormattingOptions,
) : suspend (SuspendingLanguageServer<out LanguageServer>) -> Unit {
    override suspend fun invoke(server: SuspendingLanguageServer<out LanguageServer>) {
        // The trigger character is sent as a one-character string.
        val edits = server.textDocumentService.onTypeFormatting(DocumentOnTypeFormattingParams(uri.asIdentifier(), options, position, ch.toString()))
        // An empty edit list skips the switch to the EDT.
        if (edits.isEmpty()) return
        withContext(Dispatchers.EDT) {
            val document = editor.document
            // Edits computed for older text would land at the wrong offsets, so any change since
            // the stamp drops them.
            if (!project.isDisposed && document.modificationStamp == modificationStamp) {
                // Running inside a write command makes the edits one undoable step.
                WriteCommandAction.runWriteCommandAction(project) { TextEdits.applyTextEditsInWriteAction(document, configuration.positionEncoding, edits) }
            }
        }
    }
}
