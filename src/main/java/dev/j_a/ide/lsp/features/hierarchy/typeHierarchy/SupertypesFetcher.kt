package dev.j_a.ide.lsp.features.hierarchy.typeHierarchy

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.TypeHierarchyItem
import org.eclipse.lsp4j.TypeHierarchySupertypesParams
import org.eclipse.lsp4j.services.LanguageServer

/**
 * Loads the supertypes that correspond to a hierarchy item from the language server.
 *
 * @param item The item whose supertypes this class loads.
 */
internal class SupertypesFetcher(private val item: TypeHierarchyItem) {

    /**
     * Loads the supertypes from the specified language [server].
     *
     * @param server The language server from which the supertypes are retrieved.
     * @returns The list of supertypes loaded from the language server.
     */
    suspend operator fun invoke(server: SuspendingLanguageServer<LanguageServer>): List<TypeHierarchyItem> {
        val service = server.textDocumentService
        val params = TypeHierarchySupertypesParams(item)
        return service.typeHierarchySupertypes(params)
    }
}
