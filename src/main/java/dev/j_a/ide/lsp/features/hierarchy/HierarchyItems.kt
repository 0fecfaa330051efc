/*
 * Builds the hierarchy tree structure used by the call and type hierarchy browsers. It asks one
 * server to prepare an item at the element's start and uses the first item as the root. Children
 * are fetched through the supplied lambda as nodes expand. When no item can be prepared, an
 * unavailable structure is returned.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchySupport
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.TextDocumentIdentifier

internal fun hierarchyTreeStructure(
    configuration: LanguageServerConfiguration<*>,
    element: PsiElement,
    support: LanguageServerHierarchySupport,
    feature: ServerFeature<*>?,
    prepare: suspend SuspendingIdeLanguageServer.(TextDocumentIdentifier, Position) -> List<LanguageServerHierarchyItem>,
    children: suspend SuspendingIdeLanguageServer.(LanguageServerHierarchyItem) -> List<LanguageServerHierarchyItem>,
): HierarchyTreeStructure {
    val file = element.containingFile?.virtualFile
    val document = file?.let { FileDocumentManager.getInstance().getDocument(it) }
    // A null feature, a missing document or an unsupported file means no request is made.
    // Otherwise runBlocking blocks the calling thread until the server answers.
    val item = if (document == null || feature == null || !configuration.isSupported(file, feature)) null else runBlocking {
        // The element's start offset becomes an LSP position in this server's encoding.
        val position = configuration.positionEncoding.offsetToPosition(document, element.textRange.startOffset)
        // Only the first prepared item is used, and any others are ignored.
        configuration.sendRequestAsync { prepare(DocumentUri.of(file).asIdentifier(), position) }.firstOrNull()
    }
    val project = configuration.project
    // With no item, the browser shows the unavailable structure for the element.
    item ?: return UnavailableHierarchyTreeStructure(project, element, support)
    // The root descriptor has no parent, and its PSI element is a fake one built from the prepared
    // item.
    val base = LanguageServerHierarchyNodeDescriptor(project, null, true, support, item.createFakePsiElement(project, configuration), item)
    return object : AbstractLanguageServerTreeStructure(project, configuration, support, base) {
        // Each expansion sends one request that runs the caller's children lambda against this
        // server.
        override suspend fun fetchChildren(item: LanguageServerHierarchyItem) = configuration.sendRequestAsync { children(item) }
    }
}
