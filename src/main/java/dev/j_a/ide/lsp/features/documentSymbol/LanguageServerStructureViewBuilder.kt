/*
 * Builds a tree-based structure view whose model is a LanguageServerStructureViewModel for the
 * fixed file and server configuration. Each request creates a new model for the given editor,
 * which may be null. Being DumbAware keeps it usable while indexes are being built.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration

class LanguageServerStructureViewBuilder(
    private val psiFile: PsiFile,
    private val serverConfiguration: LanguageServerConfiguration<*>,
) : TreeBasedStructureViewBuilder(), DumbAware {

    override fun createStructureViewModel(editor: Editor?): StructureViewModel {
        return LanguageServerStructureViewModel(
            serverConfiguration = serverConfiguration,
            file = psiFile,
            editor = editor,
        )
    }
}
