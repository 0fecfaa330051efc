/*
 * Loads semantic tokens for a file only while the captured input still matches the document's
 * current version. invoke resolves the PsiFile's Document under a read action, compares
 * DocumentUri.lspVersionOf(document) with the input's version and only then delegates to
 * SemanticTokensService. It returns null when there is no document, when the input has no version,
 * or when the versions differ, so outdated requests produce no result.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

import dev.j_a.ide.lsp.api.uri.DocumentUri

import kotlinx.coroutines.CoroutineScope

internal class SemanticTokensLoadLambda(
  private val input: SemanticTokensInput,
  private val project: Project,
  private val file: VirtualFile,
  private val psiFile: PsiFile,
) : suspend (CoroutineScope) -> SemanticTokensResult? {
  override suspend operator fun invoke(scope: CoroutineScope): SemanticTokensResult? {
    // The document is looked up inside readAction, which takes the IDE read lock for this access.
    val document = try { readAction { getDocument(input, psiFile) } } catch (e: IllegalStateException) {
      throw unwrapException(e)
    }

    if (document == null) {
      return null
    }

    // only load tokens if the input still refers to the current document version
    val lspVersion = DocumentUri.lspVersionOf(document)
    // A missing version leaves nothing to compare, so the request counts as stale. For example,
    // input version 3 against current version 4 also returns null.
    val version = input.documentIdentifier.version ?: return null
    if (lspVersion != version) {
      return null
    }

    return SemanticTokensService.getInstance(project).loadSemanticTokens(file, document)
  }

  private fun getDocument(input: SemanticTokensInput, file: PsiFile): Document? {
    // The manager is taken from the input's project, not from the project field, and it may return
    // null if the file has no document.
    return PsiDocumentManager.getInstance(input.project)
      .getDocument(file)
  }

  private fun unwrapException(err: IllegalStateException): IllegalStateException {
    return err
  }
}
