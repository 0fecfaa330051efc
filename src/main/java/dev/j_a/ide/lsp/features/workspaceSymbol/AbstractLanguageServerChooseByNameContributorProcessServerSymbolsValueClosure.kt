/*
 * Holds a configuration and a query so that a workspace symbol request can run later as a
 * suspending call. The server's answer is returned as it came, either as a SymbolInformation list
 * or as a WorkspaceSymbol list.
 */
package dev.j_a.ide.lsp.features.workspaceSymbol

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.WorkspaceSymbol
import org.eclipse.lsp4j.WorkspaceSymbolParams
import org.eclipse.lsp4j.jsonrpc.messages.Either

class AbstractLanguageServerChooseByNameContributorProcessServerSymbolsValueClosure(
    private val configuration: LanguageServerConfiguration<*>,
    private val queryString: String
) : suspend () -> Either<MutableList<out SymbolInformation>, MutableList<out WorkspaceSymbol>> {

    override suspend operator fun invoke(): Either<MutableList<out SymbolInformation>, MutableList<out WorkspaceSymbol>> {
        // The server is read from the configuration when the closure is invoked, not when it is
        // built, and the query string goes into WorkspaceSymbolParams unmodified.
        return configuration.server
            .workspaceService.symbol(WorkspaceSymbolParams(queryString))
    }

}
