package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

open class ClientDocumentationSupport {
    /** The range that the documentation at the offset is about: the identifier there. */
    open fun getDocumentationTargetRange(file: PsiFile, offset: Int): TextRange? =
        ClientLanguageSyntaxSupport().identifierRange(file.text, offset)
}
