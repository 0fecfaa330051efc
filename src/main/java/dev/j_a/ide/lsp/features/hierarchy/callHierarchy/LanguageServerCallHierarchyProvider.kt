/*
 * Hooks language-server call hierarchy into the IDE. It finds the target element through a
 * server's callHierarchySupport and builds an LSP browser for a server offering call hierarchy, or
 * a not-implemented browser when there is none.
 */
package dev.j_a.ide.lsp.features.hierarchy.callHierarchy

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase
import com.intellij.ide.hierarchy.HierarchyBrowser
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.ide.hierarchy.NotImplementedHierarchyBrowser
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.TextDocument.callHierarchy
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport.Companion.find

class LanguageServerCallHierarchyProvider : HierarchyProvider {
    /**
     * A null anywhere in the chain means no target, so the action does not apply.
     */
    override fun getTarget(dataContext: DataContext): PsiElement? =
        find(dataContext, callHierarchy)?.descriptor?.clientCustomization?.callHierarchySupport?.findTargetElement(dataContext)

    /**
     * When no server with call hierarchy is found for the target, the platform's not-implemented
     * browser is shown.
     */
    override fun createHierarchyBrowser(target: PsiElement): HierarchyBrowser =
        find(target, callHierarchy)?.let { LanguageServerCallHierarchyBrowser(target.project, target, it) } ?: NotImplementedHierarchyBrowser(target)

    override fun browserActivated(hierarchyBrowser: HierarchyBrowser) {
        (hierarchyBrowser as? LanguageServerCallHierarchyBrowser)?.changeView(CallHierarchyBrowserBase.getCallerType())
    }
}
