/*
 * Marks the document links that language servers report as highlighted references, using the IDE's
 * three-phase external annotator. collectInformation runs under read access. It picks the servers
 * whose configuration supports document links for the file and records a versioned document
 * identifier. doAnnotate checks that identifier again and blocks, with cancellation, while the
 * links are resolved. apply checks it a third time before it converts each link range and adds
 * silent annotations, so results are dropped once the document has changed.
 */
package dev.j_a.ide.lsp.features.documentLink

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.applyIf
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange

class DocumentLinkAnnotator : ExternalAnnotator<DocumentLinkAnnotatorInput, DocumentLinkAnnotatorData>() {
    /**
     * Being dumb-aware lets this annotator also run while indexing is in progress.
     */
    override fun isDumbAware(): Boolean = true

    override fun collectInformation(
        file: PsiFile,
        editor: Editor,
        hasErrors: Boolean,
    ): DocumentLinkAnnotatorInput? {
        ThreadingAssertions.assertReadAccess()

        val project = editor.project ?: return null
        // Falls back to the editor's file when the PSI file has no virtual file.
        val virtualFile = file.virtualFile ?: editor.virtualFile ?: return null
        val document = PsiDocumentManager.getInstance(project).getDocument(file) ?: return null

        val languageServers = LanguageServerManager.getInstance(project)
            .findServerConfigurations { server -> supportsDocumentLink(virtualFile, server) }
        // Returning null skips the later phases when no configured server supports document links
        // here.
        if (languageServers.isEmpty()) return null

        // The identifier ties the file URI to the document version, and both later phases compare
        // against it.
        val identifier = DocumentUri.versioned(virtualFile, document)

        return DocumentLinkAnnotatorInput(
            project = project,
            documentIdentifier = identifier,
            file = file,
            virtualFile = virtualFile,
            servers = languageServers.map { s -> s.id },
        )
    }

    override fun doAnnotate(collectedInfo: DocumentLinkAnnotatorInput?): DocumentLinkAnnotatorData? {
        if (collectedInfo == null) return null
        // The file may have been deleted between collection and annotation.
        if (!collectedInfo.virtualFile.isValid) return null
        val document = PsiDocumentManager.getInstance(collectedInfo.project).getDocument(collectedInfo.file) ?: return null
        val identifier = DocumentUri.versioned(collectedInfo.virtualFile, document)
        // If the document was edited after collectInformation, the identifiers differ and no links
        // are resolved.
        if (identifier != collectedInfo.documentIdentifier) return null

        // Bridges to the suspending resolve call while still honouring progress cancellation.
        return runBlockingCancellable {
            collectedInfo.resolve(identifier)
        }
    }

    override fun apply(
        file: PsiFile,
        annotationResult: DocumentLinkAnnotatorData?,
        holder: AnnotationHolder,
    ) {
        ThreadingAssertions.assertReadAccess()

        if (annotationResult == null) return
        val virtualFile = file.virtualFile ?: return
        val document = PsiDocumentManager.getInstance(file.project).getDocument(file) ?: return
        val identifier = DocumentUri.versioned(virtualFile, document)
        // Links computed for an older document version would map to wrong offsets, so they are
        // ignored.
        if (identifier != annotationResult.documentIdentifier) return

        for ((id, links) in annotationResult.data) {
            // A server whose configuration can no longer be found is skipped along with its links.
            val server = LanguageServerManager.getInstance(file.project).findServerConfiguration(id) ?: continue
            val documentLinkCapabilities = server.descriptor.clientCustomization.documentLinkSupport
            for (link in links) {
                // Link ranges use the server's position encoding, which is needed to turn them
                // into document offsets.
                val range = rangeToTextRange(
                    mode = server.positionEncoding,
                    document = document,
                    range = link.range,
                )

                // The annotation has no message, only reference styling. A tooltip is added only
                // when the link has one and the client customization enables tooltips.
                holder
                    .newSilentAnnotation(HighlightInfoType.HIGHLIGHTED_REFERENCE_SEVERITY)
                    .range(range)
                    .textAttributes(DefaultLanguageHighlighterColors.HIGHLIGHTED_REFERENCE)
                    .applyIf(link.tooltip != null && documentLinkCapabilities.showTooltips()) { tooltip(link.tooltip) }
                    .create()
            }
        }
    }

    /**
     * Checks both the server-side and the client-side document link features against this file.
     */
    private fun supportsDocumentLink(file: VirtualFile, configuration: LanguageServerConfiguration<*>): Boolean {
        return configuration.isSupported(
            file,
            ServerFeatures.TextDocument.documentLink,
            ClientFeatures.TextDocument.documentLink,
        )
    }
}
