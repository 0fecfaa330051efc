/*
 * A single leaf root node shown when hierarchy data can't be had. It uses an error icon and shows
 * the support's unavailable-data message in error style.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.icons.AllIcons
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.util.CompositeAppearance
import com.intellij.openapi.util.Comparing
import com.intellij.psi.PsiElement
import com.intellij.ui.SimpleTextAttributes
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport
import javax.swing.Icon

class UnavailableHierarchyTreeNode(
        project: Project,
        psiElement: PsiElement,
        private val support: LanguageServerHierarchySupport
) : HierarchyNodeDescriptor(project, null, psiElement, true) {
    override fun isWasDeclaredAlwaysLeaf(): Boolean = true
    override fun getIcon(element: PsiElement): Icon = AllIcons.Nodes.ErrorIntroduction

    override fun update(): Boolean {
        // The base update runs first, and its change flag is combined with the text comparison, so
        // a change of either kind is reported.
        val changed = super.update()

        val oldText = myHighlightedText
        myHighlightedText = CompositeAppearance.single(support.unavailableDataMessage, SimpleTextAttributes.ERROR_ATTRIBUTES)
        return !Comparing.equal(oldText, myHighlightedText) || changed
    }
}
