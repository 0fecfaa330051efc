/*
 * Requests a semantic-token delta for one document from a language server, packaged as a
 * suspending function object that takes the server as its only argument. The constructor captures
 * the document and the previous result id, and each invocation builds fresh
 * SemanticTokensDeltaParams and forwards them to the server's text document service.
 */
package dev.j_a.ide.lsp.features.semanticToken

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer

import org.eclipse.lsp4j.SemanticTokens
import org.eclipse.lsp4j.SemanticTokensDelta
import org.eclipse.lsp4j.SemanticTokensDeltaParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.eclipse.lsp4j.services.LanguageServer

internal class SemanticTokensDeltaLambda(
  private val textDocument: TextDocumentIdentifier,
  private val previousResultId: String,
) : suspend (SuspendingLanguageServer<out LanguageServer>) -> Either<SemanticTokens?, SemanticTokensDelta?>? {
  override suspend operator fun invoke(server: SuspendingLanguageServer<out LanguageServer>): Either<SemanticTokens?, SemanticTokensDelta?>? {
    try {
      val service = server.textDocumentService
      val params = SemanticTokensDeltaParams(textDocument, previousResultId)
      // Per LSP, the left side carries a complete token set and the right side carries edits
      // against the previous result.
      return service.semanticTokensFullDelta(params)
    } catch (e: IllegalStateException) {
      throw unwrapException(e)
    }
  }

  private fun unwrapException(err: IllegalStateException): IllegalStateException {
    return err
  }
}
