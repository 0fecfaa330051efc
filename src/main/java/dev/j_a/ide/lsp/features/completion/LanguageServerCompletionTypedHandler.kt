/*
 * Opens the completion popup when the typed character is a trigger character of any language
 * server configured for the file. The trigger characters of all configurations are merged into one
 * set. A match schedules the popup and returns STOP; any other character returns CONTINUE.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerCompletionTypedHandler: TypedHandlerDelegate() {
    override fun checkAutoPopup(charTyped: Char, project: Project, editor: Editor, file: PsiFile): Result {
        val virtualFile = file.virtualFile
        val configurations = LanguageServerManager.getInstance(project).serverConfigurations()
        // A configuration without completion support adds no characters, because a null value
        // becomes an empty list.
        val triggerCharacters = configurations.flatMapTo(mutableSetOf()) {
            it.getValueIfSupported(
                virtualFile,
                ServerFeatures.TextDocument.completionTriggerCharacters,
                ClientFeatures.TextDocument.completion
            ) ?: emptyList()
        }
        if (charTyped in triggerCharacters) {
            AutoPopupController.getInstance(project).scheduleAutoPopup(editor)
            return Result.STOP
        }
        return Result.CONTINUE
    }
}
