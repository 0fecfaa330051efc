package dev.j_a.ide.lsp.features.hierarchy.typeHierarchy

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.TypeHierarchyItem
import org.eclipse.lsp4j.TypeHierarchyPrepareParams
import org.eclipse.lsp4j.services.LanguageServer

/**
 * Loads the type hierarchy items at a specific document location from the language server.
 */
internal class PrepareTypeHierarchyFetcher(
    private val document: TextDocumentIdentifier,
    private val position: Position,
) {

    /**
     * Loads the type hierarchy items from the specified language [server].
     *
     * @param server The language server from which the hierarchy items are retrieved.
     * @returns The list of type hierarchy items loaded from the language server.
     */
    suspend operator fun invoke(server: SuspendingLanguageServer<LanguageServer>): List<TypeHierarchyItem> {
        val service = server.textDocumentService
        val params = TypeHierarchyPrepareParams(document, position)
        return service.prepareTypeHierarchy(params)
    }
}
