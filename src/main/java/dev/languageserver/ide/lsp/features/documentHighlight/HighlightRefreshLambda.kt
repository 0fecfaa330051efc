package dev.languageserver.ide.lsp.features.documentHighlight

import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import kotlinx.coroutines.CoroutineScope

// Recomputes the highlights for the current caret offset; the offset is read inside a read action.
internal fun LanguageServerHighlightUsagesHandler.refreshHighlights(
    project: Project,
    file: VirtualFile,
    configurations: Collection<LanguageServerConfiguration<*>>,
): suspend CoroutineScope.() -> Unit = {
    val document = editor.document
    val offset = readAction { editor.caretModel.offset }
    highlightUsages(this, project, file, document, offset, configurations)
}
