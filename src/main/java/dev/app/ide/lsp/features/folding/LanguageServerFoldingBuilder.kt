/*
 * Turns a language server's folding ranges into editor fold regions. On a full pass it asks each
 * configuration that supports folding for the file's ranges, waiting on each request in turn. It
 * converts each line and character range to document offsets with that server's position encoding
 * and drops empty results. Placeholders come from the server's collapsed text, and no region is
 * collapsed by default.
 */
package dev.app.ide.lsp.features.folding

import com.intellij.lang.ASTNode
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import org.eclipse.lsp4j.FoldingRangeRequestParams
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.Range

class LanguageServerFoldingBuilder : FoldingBuilderEx(), DumbAware {
    override fun buildFoldRegions(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
        // Quick passes and files with no virtual file yield no regions, because a quick pass must
        // not block on a server request.
        val file = root.containingFile?.virtualFile?.takeIf { !quick } ?: return emptyArray()
        val params = FoldingRangeRequestParams(DocumentUri.of(file).asIdentifier())
        return LanguageServerManager.getInstance(root.project)
            .findServerConfigurations { it.isSupported(file, ServerFeatures.TextDocument.foldingRange, ClientFeatures.TextDocument.foldingRange) }
            .flatMap { configuration ->
                runBlockingCancellable { configuration.sendRequestAsync(FoldingRangeLambda(params)) }.mapNotNull {
                    // LSP makes startCharacter and endCharacter optional, meaning the length of
                    // the line; Int.MAX_VALUE passes that meaning on to rangeToTextRange.
                    val range = rangeToTextRange(configuration.positionEncoding, document,
                        Range(Position(it.startLine, it.startCharacter ?: Int.MAX_VALUE), Position(it.endLine, it.endCharacter ?: Int.MAX_VALUE)))
                    // An empty range has nothing to fold, so it is dropped; "..." is used when the
                    // server sends no collapsedText.
                    if (range.isEmpty) null else FoldingDescriptor(root, range).apply { placeholderText = it.collapsedText ?: "..." }
                }
            }.toTypedArray()
    }

    /**
     * Used only for descriptors without their own placeholder; every descriptor built above sets
     * one.
     */
    override fun getPlaceholderText(node: ASTNode): String = "..."

    override fun isCollapsedByDefault(node: ASTNode): Boolean = false
}
