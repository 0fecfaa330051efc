package dev.app.ide.lsp.features.folding

import com.intellij.lang.ASTNode
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.FoldingRangeRequestParams
import org.eclipse.lsp4j.Position

/** The fold regions of a file are the folding ranges of the servers that give them. */
class LanguageServerFoldingBuilder : FoldingBuilderEx(), DumbAware {
    override fun buildFoldRegions(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
        val file = root.containingFile?.virtualFile
        // a quick pass runs on the EDT, which must not wait for a server
        if (quick || file == null) return emptyArray()
        val params = FoldingRangeRequestParams(DocumentUri.of(file).asIdentifier())
        return LanguageServerManager.getInstance(root.project)
            .findServerConfigurations { it.isSupported(file, ServerFeatures.TextDocument.foldingRange, ClientFeatures.TextDocument.foldingRange) }
            .flatMap { configuration ->
                val encoding = configuration.positionEncoding
                runBlockingCancellable { configuration.sendRequestAsync(FoldingRangeLambda(params)) }.mapNotNull { range ->
                    // a missing character is the end of the line
                    val start = encoding.positionToOffset(document, Position(range.startLine, range.startCharacter ?: Int.MAX_VALUE))
                    val end = encoding.positionToOffset(document, Position(range.endLine, range.endCharacter ?: Int.MAX_VALUE))
                    if (end <= start) null
                    else FoldingDescriptor(root, TextRange(start, end)).apply { placeholderText = range.collapsedText ?: PLACEHOLDER }
                }
            }.toTypedArray()
    }

    override fun getPlaceholderText(node: ASTNode): String = PLACEHOLDER

    override fun isCollapsedByDefault(node: ASTNode): Boolean = false

    private companion object {
        const val PLACEHOLDER = "..."
    }
}
