/*
 * Requests the complete semantic-token set for one document from a language server, as a
 * suspending function object invoked with the server. Each call builds new SemanticTokensParams
 * from the captured identifier and returns the service's answer without further processing.
 */
package dev.j_a.ide.lsp.features.semanticToken

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer

import org.eclipse.lsp4j.SemanticTokens
import org.eclipse.lsp4j.SemanticTokensParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.services.LanguageServer

internal class SemanticTokensFullLambda(
  private val textDocument: TextDocumentIdentifier,
) : suspend (SuspendingLanguageServer<out LanguageServer>) -> SemanticTokens {
override suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>): SemanticTokens {
  try {
    val service = server.textDocumentService
    val params = SemanticTokensParams(textDocument)

    return service.semanticTokensFull(params)
  } catch (e: IllegalStateException) {
    throw unwrapException(e)
  }
}

  private fun unwrapException(err: IllegalStateException): IllegalStateException {
    return err
  }
}
