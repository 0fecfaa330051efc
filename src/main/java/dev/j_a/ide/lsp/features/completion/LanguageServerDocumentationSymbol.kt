/*
 * Wraps a completion item so the IDE documentation system can render it. The symbol is its own
 * documentation target, and its pointer is a hard reference to itself.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationSymbol
import com.intellij.platform.backend.documentation.DocumentationTarget
import dev.j_a.ide.lsp.api.markup.MarkupHtml
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.MarkupContent

class LanguageServerDocumentationSymbol(val item: CompletionItem) : DocumentationSymbol, DocumentationTarget {
    override fun createPointer() = Pointer.hardPointer(this)

    override fun getDocumentationTarget() = this

    /**
     * The detail comes first as plaintext, then the documentation (a plain string becomes
     * plaintext, markup is kept). Each part becomes HTML and the parts are joined with no
     * separator. An empty result gives null, so no popup appears.
     */
    override fun computeDocumentation() = listOfNotNull(item.detail?.let { MarkupContent("plaintext", it) }, item.documentation?.map({ MarkupContent("plaintext", it) }, { it }))
        .joinToString("") { MarkupHtml.toHtml(it) }.takeIf { it.isNotEmpty() }?.let { DocumentationResult.documentation(it) }
}
