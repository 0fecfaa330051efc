/*
 * Decides whether a main editor gets the language-server usages highlighter, which happens only
 * when at least one configured server supports document highlights for the file; otherwise the
 * factory returns null.
 */
package dev.languageserver.ide.lsp.features.documentHighlight

import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactory
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerHighlightUsagesFactory : HighlightUsagesHandlerFactory, DumbAware {
    override fun createHighlightUsagesHandler(editor: Editor, file: PsiFile): HighlightUsagesHandlerBase<*>? {
        // Editors of any kind other than the main editor get no handler.
        if (editor.editorKind != EditorKind.MAIN_EDITOR) return null
        // When the editor has no project, the file's project is used instead.
        val project = editor.project ?: file.project
        // The server and client documentHighlight features must both be supported by the same
        // configuration, and the check stops at the first match.
        val hasServer = LanguageServerManager.getInstance(project).serverConfigurations().any {
            it.isSupported(file.virtualFile, ServerFeatures.TextDocument.documentHighlight, ClientFeatures.TextDocument.documentHighlight)
        }
        return if (hasServer) LanguageServerHighlightUsagesHandler(editor, file) else null
    }
}
