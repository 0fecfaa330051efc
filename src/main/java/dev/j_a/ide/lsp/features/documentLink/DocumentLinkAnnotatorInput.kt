/*
 * Captures what is needed to ask language servers for document links, and turns their answers into
 * DocumentLinkAnnotatorData. resolve queries each listed server and tags the result with the given
 * versioned identifier.
 */
package dev.j_a.ide.lsp.features.documentLink

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import org.eclipse.lsp4j.DocumentLinkParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier

data class DocumentLinkAnnotatorInput(
    val project: Project,
    val documentIdentifier: VersionedTextDocumentIdentifier,
    val file: PsiFile,
    val virtualFile: VirtualFile,
    val servers: List<LanguageServerConfigurationId>,
) {
    suspend fun resolve(identifier: VersionedTextDocumentIdentifier): DocumentLinkAnnotatorData? {
        val manager = LanguageServerManager.getInstance(project)
        // Ids whose configuration can no longer be found are skipped. The servers are asked one
        // after another, and each request carries only the URI, not the version.
        val links = servers.mapNotNull { id ->
            manager.findServerConfiguration(id)?.let { configuration ->
                id to configuration.sendRequestAsync { textDocumentService.documentLink(DocumentLinkParams(TextDocumentIdentifier(identifier.uri))) }
            }
        }
        // If an id appears twice in servers, toMap keeps the later answer.
        return DocumentLinkAnnotatorData(identifier, links.toMap())
    }
}
