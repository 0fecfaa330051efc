/*
 * A tree node for one language server hierarchy item. Its text and icon are drawn by the support
 * object, and navigating opens the item's file at the start of its range. A node whose item is
 * null can't navigate and shows empty text.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.util.CompositeAppearance
import com.intellij.openapi.util.Comparing
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport
import dev.j_a.ide.lsp.api.uri.DocumentUri

class LanguageServerHierarchyNodeDescriptor(
        project: Project,
        parentDescriptor: HierarchyNodeDescriptor?,
        isBase: Boolean,
        private val support: LanguageServerHierarchySupport,
        psiElement: PsiElement,
        val item: LanguageServerHierarchyItem?
) : HierarchyNodeDescriptor(project, parentDescriptor, psiElement, isBase), Navigatable {
    override fun canNavigate(): Boolean = item != null

    override fun navigate(requestFocus: Boolean) {
        val item = item ?: return
        // Navigation does nothing when the URI doesn't resolve to a local file. The range's line
        // and character pass straight to OpenFileDescriptor, and both are zero-based in LSP and in
        // that descriptor.
        val virtualFile = DocumentUri.of(item.uri).findLocalFile() ?: return
        OpenFileDescriptor(project, virtualFile, item.range.start.line, item.range.start.character).navigate(requestFocus)
    }

    override fun update(): Boolean {
        val oldText = myHighlightedText
        // A fresh appearance is built on each update and compared with the old one to decide
        // whether the node changed.
        myHighlightedText = CompositeAppearance()
        item?.let { support.updateAppearance(it, myHighlightedText, psiElement) }

        // An element marked for cut is drawn in the cut color; otherwise no color is set, and a
        // switch either way counts as a change.
        val curColor = if (CopyPasteManager.getInstance().isCutElement(element)) CopyPasteManager.getCutColor() else null
        val hasChanges = !Comparing.equal(oldText, myHighlightedText) || !Comparing.equal(curColor, myColor)

        icon = myHighlightedText.icon
        myColor = curColor

        return hasChanges
    }
}
