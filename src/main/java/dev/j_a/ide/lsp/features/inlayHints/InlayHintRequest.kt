/*
 * Wraps inlay hint parameters so the request can later be run against any suspending language
 * server, returning that server's hints.
 */
package dev.j_a.ide.lsp.features.inlayHints

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import org.eclipse.lsp4j.InlayHint
import org.eclipse.lsp4j.InlayHintParams
import org.eclipse.lsp4j.services.LanguageServer

internal class InlayHintRequest(
    private val params: InlayHintParams
) {

    suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>): List<InlayHint> =
        server.textDocumentService.inlayHint(params)

}
