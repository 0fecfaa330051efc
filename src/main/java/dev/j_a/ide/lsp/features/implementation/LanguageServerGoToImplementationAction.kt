/*
 * Go-to-implementation action answered by language servers. It queries every server that supports
 * implementation on both sides, turns the returned locations into navigators, and jumps straight
 * to a single result or shows a popup.
 */
package dev.j_a.ide.lsp.features.implementation

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import dev.ide.lsp.impl.*
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.features.typeDefinition.LanguageServerTypeDefinition
import org.eclipse.lsp4j.ImplementationParams

class LanguageServerGoToImplementationAction : LanguageServerGoToAction() {
    override fun find(project: Project, editor: Editor, file: PsiFile, offset: Int) = runBlockingCancellable {
        // A file with no URI yields null, so nothing is found.
        val uri = readAction(PsiUriSupplier(file)) ?: return@runBlockingCancellable null
        LanguageServerManager.getInstance(project).findServerConfigurations {
            // Both the server capability and the client feature must be present for a server to be
            // asked.
            it.isSupported(file.virtualFile, ServerFeatures.TextDocument.implementation, ClientFeatures.TextDocument.implementation)
        }.flatMap { config ->
            val params = ImplementationParams(uri.asIdentifier(), readAction { config.positionEncoding.offsetToPosition(editor.document, offset) })
            // Servers are queried one after another. The offset is turned into a position in each
            // server's own encoding, and a null response counts as no locations.
            config.sendRequestAsync { textDocumentService.implementation(params) }?.let { LanguageServerTypeDefinition.convertLocations(config, it, "") }.orEmpty()
        }
    }

    /**
     * Exactly one result navigates directly, and any other count goes through a popup.
     */
    override fun show(project: Project, editor: Editor, found: List<ImplementationNavigator>) =
        (if (found.size == 1) NavigatorAction(found[0]) else PopupAction(popup(project, found))).show(project, editor)
}
