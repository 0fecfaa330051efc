/*
 * Decoded tokens with the document version they were requested for; each Token holds an offset
 * range, a type and modifier names.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.openapi.util.TextRange
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier

class SemanticTokensResult(val documentIdentifier: VersionedTextDocumentIdentifier, val tokens: List<Token>) {
    class Token(val range: TextRange, val type: String, val modifiers: List<String>)
}
