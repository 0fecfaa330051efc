/*
 * Default syntax hooks that find identifiers by scanning characters rather than parsing; the
 * definition and PSI-rename checks return false.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

open class ClientLanguageSyntaxSupport {
    open fun isDefinition(element: PsiElement): Boolean = false

    /**
     * identifierRange works on offsets inside the element, so both ends are shifted by the
     * element's start, e.g. local 2..5 in an element at 100 gives 102..105.
     */
    open fun findElementRange(element: PsiElement, offsetInElement: Int): TextRange? =
        identifierRange(element.text, offsetInElement)?.let { TextRange(it.startOffset + element.textRange.startOffset, it.endOffset + element.textRange.startOffset) }

    open fun findIdentifierRange(document: Document, offset: Int, context: Any?): TextRange? =
        identifierRange(document.charsSequence, offset)

    open fun isPsiElementRenameEnabled(element: PsiElement): Boolean = false

    protected open fun isIdentifierPart(c: Char): Boolean = c.isLetterOrDigit() || c == '_'

    /**
     * Clamps the offset into the text, then grows left over identifier characters before it and
     * right over those at it. In "foo bar", offset 3 gives 0..3; null when neither neighbour is an
     * identifier character.
     */
    fun identifierRange(text: CharSequence, offset: Int): TextRange? {
        var start = offset.coerceIn(0, text.length)
        var end = start
        while (start > 0 && isIdentifierPart(text[start - 1])) start--
        while (end < text.length && isIdentifierPart(text[end])) end++
        return if (start < end) TextRange(start, end) else null
    }
}
