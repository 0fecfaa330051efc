/*
 * Bundles the per-feature customization objects a descriptor exposes; a subclass overrides any
 * open property to supply its own support class. isEnabled returns true for every client feature
 * unless overridden, which is how a server can switch individual client features off.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeature
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport
import dev.j_a.ide.lsp.api.features.hierarchy.typeHierarchy.LanguageServerTypeHierarchySupport

open class ClientCustomization {
    open val completionSupport = ClientCompletionSupport()
    open val documentationSupport = ClientDocumentationSupport()
    open val navigationSupport = ClientNavigationSupport()
    open val languageSyntaxSupport = ClientLanguageSyntaxSupport()
    open val documentLinkSupport = ClientDocumentLinkSupport()
    open val documentColorSupport = ClientDocumentColorSupport()
    open val workspaceSymbolSupport = ClientWorkspaceSymbolSupport()
    open val windowUserInterfaceSupport = ClientWindowUserInterfaceSupport()
    open val wordSelectionSupport = ClientWordSelectionSupport()
    open val typeHierarchySupport = LanguageServerTypeHierarchySupport()
    open val callHierarchySupport = LanguageServerHierarchySupport()

    open fun isEnabled(feature: ClientFeature): Boolean = true
}
