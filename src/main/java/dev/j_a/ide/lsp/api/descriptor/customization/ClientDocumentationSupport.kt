/*
 * Takes the documentation target to be the identifier around the offset in the file's full text.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

open class ClientDocumentationSupport {
    open fun getDocumentationTargetRange(file: PsiFile, offset: Int): TextRange? =
        ClientLanguageSyntaxSupport().identifierRange(file.text, offset)
}
