/*
 * Lightweight PSI element for a named range in a file, with an optional icon. Its text is cut from
 * the file's current text on each call, so the range must lie within it.
 */
package dev.j_a.ide.lsp.api.psi

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import javax.swing.Icon

class NamedLanguageServerFakePsiElement(private val file: PsiFile, private val range: TextRange, val name: String, private val icon: Icon?) : PsiElement {
    override fun getProject() = file.project
    override fun getContainingFile() = file
    override fun getTextRange() = range
    override fun getText() = range.substring(file.text)
    override fun getIcon(flags: Int) = icon
}
