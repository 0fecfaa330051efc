/*
 * By default, word selection expands to the identifier around the offset in the document text; the
 * PSI file is not consulted.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

open class ClientWordSelectionSupport {
    open fun expandToWord(document: Document, offset: Int, file: PsiFile): TextRange? =
        ClientLanguageSyntaxSupport().identifierRange(document.charsSequence, offset)
}
