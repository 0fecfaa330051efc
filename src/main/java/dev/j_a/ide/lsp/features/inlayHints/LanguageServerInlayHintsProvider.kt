/*
 * Supplies declarative inlay hints from language servers. createCollector picks the servers
 * offering inlay hints for the file. The collector asks each of them for hints over the whole
 * document and adds each hint as a text inlay.
 */
package dev.j_a.ide.lsp.features.inlayHints

import com.intellij.codeInsight.hints.declarative.InlayHintsCollector
import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.OwnBypassCollector
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.InlayHintKind
import org.eclipse.lsp4j.InlayHintParams
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.Range

class LanguageServerInlayHintsProvider : InlayHintsProvider {
    override fun createCollector(file: PsiFile, editor: Editor): InlayHintsCollector? {
        val virtualFile = file.virtualFile ?: return null
        val servers = LanguageServerManager.getInstance(file.project).findServerConfigurations {
            it.isSupported(virtualFile, ServerFeatures.TextDocument.inlayHint, ClientFeatures.TextDocument.inlayHint)
        }
        // With no capable server, returning null means no collector runs for this file.
        if (servers.isEmpty()) return null
        val document = editor.document
        return object : OwnBypassCollector {
            override fun collectHintsForFile(file: PsiFile, sink: InlayTreeSink) {
                // Servers are handled one at a time, so their hints are added in server order.
                for (server in servers) {
                    val encoding = server.positionEncoding
                    // The range runs from the start to the end-of-document position in this
                    // server's encoding, covering the whole file.
                    val range = Range(Position(0, 0), encoding.offsetToPosition(document, document.textLength))
                    val params = InlayHintParams(DocumentUri.of(virtualFile).asIdentifier(), range)
                    // Blocks cancellably until this server's hints arrive.
                    val hints = runBlockingCancellable { server.sendRequestAsync { InlayHintRequest(params)(this) } }
                    for (hint in hints) {
                        // A label is either one string or a list of parts joined without
                        // separators, e.g. parts "x" and ": Int" give "x: Int".
                        val label = if (hint.label.isLeft) hint.label.left else hint.label.right.joinToString("") { it.value }
                        // Padding flags add one space on each side, e.g. paddingLeft with label
                        // "Int" gives " Int".
                        val text = (if (hint.paddingLeft == true) " " else "") + label + (if (hint.paddingRight == true) " " else "")
                        // Type hints are marked as related to the text before them, while other
                        // kinds are not.
                        val position = InlineInlayPosition(encoding.positionToOffset(document, hint.position), hint.kind == InlayHintKind.Type)
                        sink.addPresentation(position, hasBackground = true) { text(text) }
                    }
                }
            }
        }
    }
}
