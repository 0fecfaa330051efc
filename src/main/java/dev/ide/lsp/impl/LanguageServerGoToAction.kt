/*
 * Base for editor actions that jump to locations found by a language server. actionPerformed
 * captures the editor, file and caret offset and runs the subclass's find on a pooled thread. Back
 * on the UI thread, it navigates directly when there is one result and shows a chooser when there
 * are several.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.psi.*

abstract class LanguageServerGoToAction : AnAction() {
    // Called off the UI thread; a null return is treated as no results.
    abstract fun find(project: Project, editor: Editor, file: PsiFile, offset: Int): List<ImplementationNavigator>?

    open fun show(project: Project, editor: Editor, found: List<ImplementationNavigator>) =
        if (found.size == 1) found[0].navigate(project, true) else popup(project, found).showInBestPositionFor(editor)

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val editor = e.getData(CommonDataKeys.EDITOR) ?: return
        val file = editor.virtualFile?.let { PsiManager.getInstance(project).findFile(it) } ?: return
        val offset = editor.caretModel.offset
        // find may block on the server, so it runs off the UI thread.
        ApplicationManager.getApplication().executeOnPooledThread(Runnable {
            val found = find(project, editor, file, offset).orEmpty()
            // With no results nothing is shown; UI work is posted back with invokeLater.
            if (found.isNotEmpty()) ApplicationManager.getApplication().invokeLater { show(project, editor, found) }
        })
    }

    // Chooser entries are labeled with ImplementationNavigator.toString.
    fun popup(project: Project, found: List<ImplementationNavigator>) =
        JBPopupFactory.getInstance().createPopupChooserBuilder(found).setItemChosenCallback { it.navigate(project, true) }.createPopup()
}
