/*
 * Carries collectInformation's results to doAnnotate; apply later compares the versioned
 * identifier with the document to reject stale tokens.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier

class SemanticTokensInput(
    val project: Project,
    val documentIdentifier: VersionedTextDocumentIdentifier,
    val file: PsiFile,
    val virtualFile: VirtualFile,
)
