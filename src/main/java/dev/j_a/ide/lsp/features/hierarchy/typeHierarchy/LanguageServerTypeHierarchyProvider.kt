/*
 * Connects the IDE's hierarchy view to language server type hierarchies. getTarget and
 * createHierarchyBrowser each look up a server configuration, the first passing target selection
 * to that server's client customization. browserActivated then opens the supertypes view.
 */
package dev.j_a.ide.lsp.features.hierarchy.typeHierarchy

import com.intellij.ide.hierarchy.HierarchyBrowser
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.ide.hierarchy.NotImplementedHierarchyBrowser
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.features.hierarchy.typeHierarchy.LanguageServerTypeHierarchySupport

/**
 * A provider that allows showing type hierarchies based on data provided by a language server.
 */
class LanguageServerTypeHierarchyProvider : HierarchyProvider {

    override fun getTarget(dataContext: DataContext): PsiElement? {
        // With no matching server configuration, this provider offers no target.
        val serverConfiguration = LanguageServerTypeHierarchySupport.find(dataContext) ?: return null
        val customization = serverConfiguration.descriptor.clientCustomization
        return customization.typeHierarchySupport.findTargetElement(dataContext)
    }

    override fun createHierarchyBrowser(target: PsiElement): HierarchyBrowser {
        return when (val serverConfiguration = LanguageServerTypeHierarchySupport.find(target)) {
            // The configuration is looked up again from the target element; without a match, a
            // placeholder browser is shown.
            null -> NotImplementedHierarchyBrowser(target)
            else -> LanguageServerTypeHierarchyBrowser(target.project, target, serverConfiguration)
        }
    }

    override fun browserActivated(hierarchyBrowser: HierarchyBrowser) {
        if (hierarchyBrowser !is LanguageServerTypeHierarchyBrowser) {
            // Browsers from other providers keep their current view.
            return
        }

        // autoselect the supertypes hierarchy
        hierarchyBrowser.changeView(TypeHierarchyBrowserBase.getSupertypesHierarchyType())
    }
}
