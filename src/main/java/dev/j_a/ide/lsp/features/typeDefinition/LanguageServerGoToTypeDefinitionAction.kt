/*
 * Finds type definitions at the caret offset, navigates directly when exactly one is found, and
 * otherwise shows a popup to choose from.
 */
package dev.j_a.ide.lsp.features.typeDefinition

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import dev.ide.lsp.impl.*

class LanguageServerGoToTypeDefinitionAction : LanguageServerGoToAction() {
    override fun find(project: Project, editor: Editor, file: PsiFile, offset: Int) = LanguageServerTypeDefinition.findTypeDefinitions(project, editor, file, offset)

    override fun show(project: Project, editor: Editor, found: List<ImplementationNavigator>) =
        (if (found.size == 1) NavigatorAction(found[0]) else ShowPopupAction(popup(project, found))).perform(project, editor)
}
