package dev.ide.lsp.features.documentation

import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.SmartPsiFileRange
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.markup.MarkupHtml
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.HoverParams

/** The documentation of a range of a file: the server's hover at the range's start, as HTML. */
class AsyncLanguageServerDocumentationTarget(
    private val configurationId: LanguageServerConfigurationId,
    private val range: SmartPsiFileRange,
) : DocumentationTarget {
    override fun createPointer(): Pointer<AsyncLanguageServerDocumentationTarget> =
        Pointer { range.element?.let { AsyncLanguageServerDocumentationTarget(configurationId, range) } }

    override fun computePresentation(): TargetPresentation =
        TargetPresentation.builder(range.psiRange?.let { range.element?.text?.substring(it.startOffset, it.endOffset) } ?: "").presentation()

    override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
        val configuration = LanguageServerManager.getInstance(range.project).findServerConfiguration(configurationId) ?: return@asyncDocumentation null
        val params = readAction {
            val file = range.element?.virtualFile ?: return@readAction null
            val offset = range.psiRange?.startOffset ?: return@readAction null
            val document = FileDocumentManager.getInstance().getDocument(file) ?: return@readAction null
            HoverParams(DocumentUri.of(file).asIdentifier(), configuration.positionEncoding.offsetToPosition(document, offset))
        } ?: return@asyncDocumentation null
        val hover = configuration.sendRequestAsync { textDocumentService.hover(params) } ?: return@asyncDocumentation null
        MarkupHtml.toHtml(hover.contents).takeIf { it.isNotBlank() }?.let { DocumentationResult.documentation(it) }
    }
}
