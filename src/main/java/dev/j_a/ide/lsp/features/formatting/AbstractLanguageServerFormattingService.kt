package dev.j_a.ide.lsp.features.formatting

import com.intellij.formatting.service.AsyncFormattingRequest
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange

private fun isWholeDocumentFormatting(
    request: AsyncFormattingRequest,
    document: Document,
): Boolean {
    if (request.formattingRanges.isNotEmpty()) {
        val range = request.formattingRanges.single()
        if (range.startOffset != 0 || range.length != document.textLength) {
            return false
        }
    }

    return true
}

private fun applyTextEdits(text: CharSequence, edits: List<Pair<TextRange, String>>): String {
    if (edits.isEmpty()) return text.toString()

    val builder = StringBuilder(text)
    edits
        .sortedWith { first, second -> second.first.startOffset.compareTo(first.first.startOffset) }
        .forEach { (range, newText) ->
            builder.replace(range.startOffset, range.endOffset, newText)
        }
    return builder.toString()
}
