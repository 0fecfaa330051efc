/*
 * Shows one language server's hover text as quick documentation, computed asynchronously. The
 * target holds only a configuration id and a smart range, so it survives edits. Computing looks up
 * the configuration again, builds hover params from the range start in a read action, sends the
 * hover request and renders the returned markup as HTML. Any missing piece, or empty HTML, yields
 * no documentation.
 */
package dev.ide.lsp.features.documentation

import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.SmartPsiFileRange
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.markup.MarkupHtml
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.HoverParams

class AsyncLanguageServerDocumentationTarget(private val configurationId: LanguageServerConfigurationId, private val range: SmartPsiFileRange) :
    DocumentationTarget {
    /**
     * The pointer gives a new target only while the smart range still resolves to a file element.
     */
    override fun createPointer() = Pointer { range.element?.let { AsyncLanguageServerDocumentationTarget(configurationId, range) } }

    override fun computeDocumentation() = DocumentationResult.asyncDocumentation {
        val configuration = LanguageServerManager.getInstance(range.project).findServerConfiguration(configurationId) ?: return@asyncDocumentation null
        // Reading the file, document and range needs a read action; a null result ends the
        // computation.
        val params = readAction {
            val file = range.element?.virtualFile ?: return@readAction null
            val document = FileDocumentManager.getInstance().getDocument(file) ?: return@readAction null
            // Only the start offset is sent, because hover asks about one position, converted with
            // the server's own encoding.
            range.psiRange?.let { HoverParams(DocumentUri.of(file).asIdentifier(), configuration.positionEncoding.offsetToPosition(document, it.startOffset)) }
        } ?: return@asyncDocumentation null
        val hover = configuration.sendRequestAsync { textDocumentService.hover(params) } ?: return@asyncDocumentation null
        // Empty HTML becomes null so that no blank popup is shown.
        MarkupHtml.toHtml(hover.contents).takeIf { it.isNotEmpty() }?.let { DocumentationResult.documentation(it) }
    }
}
