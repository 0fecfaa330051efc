/*
 * Decides whether a typed character should make a language server reformat the file and, if so,
 * sends the request. Both the Enter handler and the typed-character handler call
 * processOnTypeFormatting. It checks the character against the server's trigger characters, builds
 * formatting options from IDE settings, and hands a FormattingRequest to the chosen configuration.
 */
package dev.j_a.ide.lsp.features.onTypeFormatting

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.DocumentOnTypeFormattingRegistrationOptions
import org.eclipse.lsp4j.FormattingOptions

object LanguageServerOnTypeFormatting {

    fun processOnTypeFormatting(editor: Editor, file: PsiFile, c: Char) {
        // Must be called with write access; the assertion rejects calls made without it.
        ThreadingAssertions.assertWriteAccess()
        val project = file.project
        val virtualFile = editor.virtualFile
        // Only the first configuration that supports the feature on both the server and the client
        // side is used; with none, nothing happens.
        val configuration = LanguageServerManager.getInstance(project)
            .serverConfigurations()
            .firstOrNull { configuration ->
                configuration.isSupported(
                    virtualFile,
                    ServerFeatures.TextDocument.onTypeFormatting,
                    ClientFeatures.TextDocument.onTypeFormatting
                )
            } ?: return
        // The registration options supply the trigger characters; without them, formatting is
        // skipped.
        val onTypeFormattingOption = configuration.getValueIfSupported<DocumentOnTypeFormattingRegistrationOptions>(
            virtualFile,
            ServerFeatures.TextDocument.onTypeFormatting,
            ClientFeatures.TextDocument.onTypeFormatting
        ) ?: return
        // Only the first character of each trigger string is compared, so a trigger "}" matches
        // when c is '}'; a character outside the set ends the method.
        buildSet {
            add(onTypeFormattingOption.firstTriggerCharacter[0])
            onTypeFormattingOption.moreTriggerCharacter?.mapTo(this) { it[0] }
        }.takeIf { c in it } ?: return
        val fileType = file.fileType
        val editorSettings = EditorSettingsExternalizable.getInstance()
        val codeStyle = CodeStyle.getSettings(file)
        val formattingOptions = FormattingOptions().apply {
            // Indentation comes from the file type's code style and the other options from the
            // editor's global settings, so the server receives the IDE's own preferences.
            isInsertSpaces = !codeStyle.useTabCharacter(fileType)
            tabSize = codeStyle.getTabSize(fileType)
            isInsertFinalNewline = editorSettings.isEnsureNewLineAtEOF
            isTrimFinalNewlines = editorSettings.isRemoveTrailingBlankLines
            // Trailing whitespace is trimmed only when the setting equals this value, not for its
            // other values.
            isTrimTrailingWhitespace = editorSettings.stripTrailingSpaces == stripTrailingSpacesValue
        }
        // The caret offset is converted to a protocol position with the server's position encoding
        // and sent together with the document's modification stamp.
        configuration.sendRequest(
            FormattingRequest(
                editor,
                editor.document.modificationStamp,
                project,
                configuration,
                DocumentUri.of(virtualFile),
                configuration.positionEncoding.offsetToPosition(editor.document, editor.caretModel.offset),
                c,
                formattingOptions
            )
        )
    }

    // the editor's strip-trailing-spaces setting is stored as a string
    private val stripTrailingSpacesValue = "Whole".intern()

}
