/*
 * Gathers the direct supertypes of the types at a document position, using the language server's
 * type hierarchy requests.
 */
package dev.talmeno.ide.lsp.features.goToSuper

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.TypeHierarchyItem
import org.eclipse.lsp4j.TypeHierarchyPrepareParams
import org.eclipse.lsp4j.TypeHierarchySupertypesParams
import org.eclipse.lsp4j.services.LanguageServer

internal class SupertypesCollector(private val prepareParams: TypeHierarchyPrepareParams) {
    suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>): List<TypeHierarchyItem>? {
        // A null prepare result gives null rather than an empty list. Each prepared item then gets
        // its own supertypes request, one after another, and a null reply counts as no supertypes.
        return server.textDocumentService.prepareTypeHierarchy(prepareParams)?.let { typeItems ->
            buildList {
                typeItems.forEach { typeItem ->
                    val supertypes = server.textDocumentService.typeHierarchySupertypes(
                        TypeHierarchySupertypesParams(typeItem)
                    )

                    addAll(supertypes.orEmpty())
                }
            }
        }
    }
}
