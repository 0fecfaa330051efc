/*
 * PSI adapter for a hierarchy item that resolves its file and range on every call instead of
 * storing them. The item's URI is mapped to a local PSI file, and its LSP range becomes document
 * offsets through the configuration's position encoding.
 */
package dev.j_a.ide.lsp.api.features.hierarchy

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange

class LazyHierarchyPsiElement(
    private val project: Project,
    val configuration: LanguageServerConfiguration<*>,
    val item: LanguageServerHierarchyItem,
) : PsiElement {
    override fun getProject(): Project = project

    /**
     * Null when the URI is not a file URI or no local file exists.
     */
    override fun getContainingFile(): PsiFile? = DocumentUri.of(item.uri).findPsiFile(project)

    override fun getTextRange(): TextRange? = containingFile?.let {
        rangeToTextRange(configuration.positionEncoding, FileDocumentManager.getInstance().getDocument(it.virtualFile), item.range)
    }

    /**
     * Returns the item's type name, not text taken from the file.
     */
    override fun getText(): String? = item.typeName
}
