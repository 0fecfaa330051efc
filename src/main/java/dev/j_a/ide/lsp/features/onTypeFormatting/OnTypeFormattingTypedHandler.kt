/*
 * Forwards each typed character to the on-type formatting logic, which decides whether the server
 * wants it.
 */
package dev.j_a.ide.lsp.features.onTypeFormatting

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class OnTypeFormattingTypedHandler : TypedHandlerDelegate() {
    override fun charTyped(c: Char, project: Project, editor: Editor, file: PsiFile): Result {
        LanguageServerOnTypeFormatting.processOnTypeFormatting(editor, file, c)
        // Returning CONTINUE lets other typed handlers still run.
        return Result.CONTINUE
    }
}
