package dev.j_a.ide.lsp.features.completion

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationSymbol
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import dev.j_a.ide.lsp.api.markup.MarkupEscaping
import dev.j_a.ide.lsp.api.markup.MarkupHtml
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.MarkupContent
import org.eclipse.lsp4j.MarkupKind

/** A completion item as the symbol the lookup shows documentation for: its detail and documentation. */
class LanguageServerDocumentationSymbol(val item: CompletionItem) : DocumentationSymbol, DocumentationTarget {
    override fun createPointer(): Pointer<LanguageServerDocumentationSymbol> = Pointer.hardPointer(this)

    override fun getDocumentationTarget(): DocumentationTarget = this

    override fun computePresentation(): TargetPresentation = TargetPresentation.builder(item.label.trim()).presentation()

    override fun computeDocumentation(): DocumentationResult? {
        val documentation = item.documentation?.map({ MarkupContent(MarkupKind.PLAINTEXT, it) }, { it })
        val html = (item.detail?.let { "<pre>${MarkupEscaping.escapeForHtml(it)}</pre>" } ?: "") + (documentation?.let(MarkupHtml::toHtml) ?: "")
        return if (html.isEmpty()) null else DocumentationResult.documentation(html)
    }
}
