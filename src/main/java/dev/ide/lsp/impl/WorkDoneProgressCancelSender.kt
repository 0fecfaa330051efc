package dev.ide.lsp.impl

import org.eclipse.lsp4j.WorkDoneProgressCancelParams
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal class WorkDoneProgressCancelSender(
    private val owner: IdeLanguageClientImpl,
    private val cancelToken: Either<String, Int>,
) {
    // Asks the language server to cancel the work-done progress identified by the token.
    suspend fun send() {
        owner.languageServer
            .cancelProgress(WorkDoneProgressCancelParams(cancelToken))
    }
}
