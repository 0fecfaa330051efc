/*
 * Triggers on-type formatting after Enter by treating the inserted line break as the typed
 * character '\n'.
 */
package dev.j_a.ide.lsp.features.onTypeFormatting

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiFile

class OnTypeFormattingEnterHandler : EnterHandlerDelegate {
    override fun preprocessEnter(
        file: PsiFile, editor: Editor, caretOffset: Ref<Int>, caretAdvance: Ref<Int>,
        dataContext: DataContext, originalHandler: EditorActionHandler?
    ): EnterHandlerDelegate.Result {
        // Nothing is done before the newline is inserted; formatting runs only in
        // postProcessEnter, once the document holds the line break.
        return EnterHandlerDelegate.Result.Continue
    }
    override fun postProcessEnter(file: PsiFile, editor: Editor, dataContext: DataContext): EnterHandlerDelegate.Result {
        // The server formats only if '\n' is among its trigger characters.
        LanguageServerOnTypeFormatting.processOnTypeFormatting(editor, file, '\n')
        return EnterHandlerDelegate.Result.Continue
    }
}
