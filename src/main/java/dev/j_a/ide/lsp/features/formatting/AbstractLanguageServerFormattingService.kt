/*
 * Turns the platform's asynchronous reformat requests into language server formatting calls. The
 * request's ranges decide between whole-document and per-range formatting, and that choice also
 * picks the server feature. The task then blocks on the server and merges the text edits from all
 * replies, dropping overlaps. It applies the edits from the end of the text backwards and hands
 * the new text, or an error, back to the request.
 */
package dev.j_a.ide.lsp.features.formatting

import com.intellij.application.options.CodeStyle
import com.intellij.formatting.service.AsyncDocumentFormattingService
import com.intellij.formatting.service.AsyncFormattingRequest
import com.intellij.formatting.service.FormattingService
import com.intellij.openapi.editor.Document
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import dev.j_a.ide.lsp.positionEncoding.toLspRange
import org.eclipse.lsp4j.DocumentFormattingParams
import org.eclipse.lsp4j.DocumentRangeFormattingParams
import org.eclipse.lsp4j.FormattingOptions

private fun isWholeDocumentFormatting(
    request: AsyncFormattingRequest,
    document: Document,
): Boolean {
    // With no ranges the request covers the whole document; otherwise only a single range from
    // offset 0 to the document length does. For a 120-character document, one range 0..120 is
    // whole, while 0..119 or two ranges are not.
    if (request.formattingRanges.isNotEmpty()) {
        val range = request.formattingRanges.singleOrNull() ?: return false
        if (range.startOffset != 0 || range.length != document.textLength) {
            return false
        }
    }

    return true
}

private fun applyTextEdits(text: CharSequence, edits: List<Pair<TextRange, String>>): String {
    if (edits.isEmpty()) return text.toString()

    val builder = StringBuilder(text)
    // Edits run from the highest start offset down, so each replacement leaves the offsets of
    // those still to apply unchanged: with edits at 2 and 10, replacing at 10 first keeps 2 valid.
    // Reversing before the stable sort applies edits that share a start last-first, so inserts "x"
    // then "y" at offset 5 end up as "xy", in list order.
    edits.asReversed()
        .sortedWith { first, second -> second.first.startOffset.compareTo(first.first.startOffset) }
        .forEach { (range, newText) ->
            builder.replace(range.startOffset, range.endOffset, newText)
        }
    return builder.toString()
}

/**
 * Reformat Code by a language server of the file: `textDocument/formatting` for the whole document, else
 * `textDocument/rangeFormatting` for each range. Subclasses name the service and its notification group.
 */
abstract class AbstractLanguageServerFormattingService : AsyncDocumentFormattingService() {
    /**
     * Declaring fragment support lets the platform pass selected ranges, not only whole files.
     */
    override fun getFeatures(): Set<FormattingService.Feature> = setOf(FormattingService.Feature.FORMAT_FRAGMENTS)

    override fun canFormat(file: PsiFile): Boolean =
        servers(file, ServerFeatures.TextDocument.formatting).isNotEmpty() || servers(file, ServerFeatures.TextDocument.rangeFormatting).isNotEmpty()

    override fun createFormattingTask(request: AsyncFormattingRequest): FormattingTask? {
        val file = request.context.containingFile
        val document = file.fileDocument
        val whole = isWholeDocumentFormatting(request, document)
        // Only the first configuration supporting the chosen feature is used; if there is none, or
        // the file has no URI, no task is created.
        val configuration = servers(file, if (whole) ServerFeatures.TextDocument.formatting else ServerFeatures.TextDocument.rangeFormatting)
            .firstOrNull() ?: return null
        val identifier = DocumentUri.of(file)?.asIdentifier() ?: return null
        val encoding = configuration.positionEncoding
        val style = CodeStyle.getSettings(file)
        // The tab size comes from the file type's code style, and insertSpaces is the inverse of
        // its tab setting.
        val options = FormattingOptions(style.getTabSize(file.fileType), !style.useTabCharacter(file.fileType))
        return object : FormattingTask {
            override fun run() {
                try {
                    // This blocks the formatting thread until the server answers: whole-document
                    // formatting gives one reply, and range formatting gives one reply per range
                    // in request order.
                    val replies = runBlockingCancellable {
                        configuration.sendRequestAsync {
                            if (whole) listOf(textDocumentService.formatting(DocumentFormattingParams(identifier, options)))
                            else request.formattingRanges.map {
                                textDocumentService.rangeFormatting(DocumentRangeFormattingParams(identifier, options, encoding.toLspRange(document, it)))
                            }
                        }
                    }
                    // the replies of ranges widened to the same statements repeat or overlap: an edit of a later reply applies only where no earlier one did
                    val edits = replies.fold(listOf<Pair<TextRange, String>>()) { kept, reply ->
                        kept + reply.map { rangeToTextRange(encoding, document, it.range) to it.newText }.filter { edit ->
                            kept.none { it == edit || it.first.startOffset < edit.first.endOffset && edit.first.startOffset < it.first.endOffset }
                        }
                    }
                    // In the merge, if a first reply edits 10..20, a second reply's edit at 15..25
                    // is dropped and 20..22 is kept because the ranges only touch. An identical
                    // empty insert at 5..5 is dropped by the equality check, which the overlap
                    // test alone would miss. Edits within one reply are never checked against each
                    // other.
                    request.onTextReady(applyTextEdits(request.documentText, edits))
                } catch (e: Exception) {
                    // Any failure, including one from the server request, is reported under this
                    // service's name, using the exception's string form when it has no message.
                    request.onError(getName(), e.message ?: e.toString())
                }
            }

            // Reports that a running task cannot be cancelled.
            override fun cancel(): Boolean = false
        }
    }

    /**
     * Returns the configurations whose support check passes for this file's virtual file and the
     * given feature.
     */
    private fun servers(file: PsiFile, feature: ServerFeature<*>) =
        LanguageServerManager.getInstance(file.project).findServerConfigurations { it.isSupported(file.virtualFile, feature) }
}
