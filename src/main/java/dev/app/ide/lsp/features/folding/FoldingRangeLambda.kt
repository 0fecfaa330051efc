/*
 * Wraps one `textDocument/foldingRange` request as a suspending function value whose params are
 * fixed at construction.
 */
package dev.app.ide.lsp.features.folding

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.FoldingRange
import org.eclipse.lsp4j.FoldingRangeRequestParams
import org.eclipse.lsp4j.services.LanguageServer

/**
 * Invokes `textDocument/foldingRange` on a language server.
 */
internal class FoldingRangeLambda(
    private val params: FoldingRangeRequestParams,
) : suspend (SuspendingLanguageServer<out LanguageServer>) -> List<FoldingRange> {
    /**
     * Each call sends the same params to whichever server it is given and returns that server's
     * ranges.
     */
    override suspend operator fun invoke(
        server: SuspendingLanguageServer<out LanguageServer>,
    ): List<FoldingRange> = server.textDocumentService.foldingRange(params)
}
