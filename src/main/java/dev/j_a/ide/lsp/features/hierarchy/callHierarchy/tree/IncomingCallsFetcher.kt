package dev.j_a.ide.lsp.features.hierarchy.callHierarchy.tree

import dev.j_a.ide.lsp.api.features.hierarchy.LanguageServerHierarchyItem
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.CallHierarchyIncomingCall
import org.eclipse.lsp4j.CallHierarchyIncomingCallsParams
import org.eclipse.lsp4j.services.LanguageServer

/**
 * Loads the incoming calls to a call hierarchy item from the language server.
 */
internal class IncomingCallsFetcher(
    private val item: LanguageServerHierarchyItem,
) {

    /**
     * Loads the incoming calls from the specified language [server].
     *
     * @param server The language server from which the incoming calls are retrieved.
     * @returns The list of incoming calls loaded from the language server.
     */
    suspend operator fun invoke(server: SuspendingLanguageServer<LanguageServer>): List<CallHierarchyIncomingCall> {
        val service = server.textDocumentService
        val params = CallHierarchyIncomingCallsParams((item as CallHierarchyItemAdapter).item)
        return service.callHierarchyIncomingCalls(params)
    }
}
