/*
 * Supplies defaults for hierarchy views backed by a language server: the text appended to each
 * item, the element under the caret to start from, and the lookup of the server configuration
 * handling a feature. Subclasses can override the open members. The companion returns the first
 * configuration whose descriptor supports the file and enables the requested client feature.
 */
package dev.j_a.ide.lsp.api.features.hierarchy

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.util.CompositeAppearance
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.ui.SimpleTextAttributes
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeature
import dev.j_a.ide.lsp.api.descriptor.customization.ClientLanguageSyntaxSupport

open class LanguageServerHierarchySupport {
    open val unavailableDataMessage: String get() = LanguageServerMessageBundle.i18n("hierarchy.unavailable")

    open fun updateAppearance(item: LanguageServerHierarchyItem, appearance: CompositeAppearance, element: PsiElement?) {
        // A null type name appends empty text.
        appearance.ending.addText(item.typeName.orEmpty(), SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }

    open fun findTargetElement(dataContext: DataContext): PsiElement? {
        val editor = CommonDataKeys.EDITOR.getData(dataContext) ?: return null
        val file = PsiManager.getInstance(editor.project ?: return null).findFile(editor.virtualFile ?: return null) ?: return null
        // Without an identifier around the caret there is no target.
        val range = ClientLanguageSyntaxSupport().findIdentifierRange(editor.document, editor.caretModel.offset, null) ?: return null
        // A lightweight element covering only the identifier range, carrying its project, file and
        // text.
        return object : PsiElement {
            override fun getProject(): Project = file.project
            override fun getContainingFile(): PsiFile = file
            override fun getTextRange(): TextRange = range
            /**
             * Cuts the range from the whole file text: range 10 to 14 gives the four characters at
             * offsets 10 to 13.
             */
            override fun getText(): String = range.substring(file.text)
        }
    }

    companion object {
        fun find(dataContext: DataContext, feature: ClientFeature): LanguageServerConfiguration<*>? =
            CommonDataKeys.EDITOR.getData(dataContext)?.let { editor -> editor.project?.let { find(it, editor.virtualFile, feature) } }

        fun find(element: PsiElement, feature: ClientFeature): LanguageServerConfiguration<*>? =
            (element as? LazyHierarchyPsiElement)?.configuration ?: find(element.project, element.containingFile?.virtualFile, feature)

        /**
         * Null when no file is given or no configuration matches.
         */
        private fun find(project: Project, file: VirtualFile?, feature: ClientFeature) = LanguageServerManager.getInstance(project)
            .findServerConfigurations { file != null && it.descriptor.isSupported(file) && it.descriptor.clientCustomization.isEnabled(feature) }
            .firstOrNull()
    }
}
