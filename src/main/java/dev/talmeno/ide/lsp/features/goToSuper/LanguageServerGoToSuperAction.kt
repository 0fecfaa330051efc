/*
 * Finds supertypes for go-to-super by asking each server configuration with type hierarchy support
 * in turn, through SupertypesCollector, at the caret offset. Every returned item becomes a
 * navigator to its selection range. The whole lookup blocks cancellably, and a null answer from a
 * server adds nothing.
 */
package dev.talmeno.ide.lsp.features.goToSuper

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import dev.ide.lsp.impl.*
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.TypeHierarchyPrepareParams

class LanguageServerGoToSuperAction : LanguageServerGoToAction() {
    override fun find(project: Project, editor: Editor, file: PsiFile, offset: Int) = runBlockingCancellable {
        LanguageServerManager.getInstance(project).findServerConfigurations { it.isSupported(file.virtualFile, ServerFeatures.TextDocument.typeHierarchy) }.flatMap { config ->
            val position = readAction { config.positionEncoding.offsetToPosition(editor.document, offset) }
            config.sendRequestAsync { SupertypesCollector(TypeHierarchyPrepareParams(DocumentUri.of(file.virtualFile).asIdentifier(), position))(this) }
                .orEmpty().map { ImplementationNavigator(config.id, DocumentUri.of(it.uri), it.selectionRange, it.name) }
        }
    }
}
