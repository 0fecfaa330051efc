/*
 * Applies LSP text edits or range/text pairs to an IntelliJ document under write access. Both
 * applyTextEditsInWriteAction overloads first turn every edit into a RangeMarker, then pass the
 * list to applyRangeMarkersWithTextInWriteAction, which inserts, deletes or replaces. Because
 * markers follow document changes, each edit still lands on its intended text after earlier edits
 * have shifted offsets.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.TextRange
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange

import org.eclipse.lsp4j.TextEdit

object TextEdits {

  fun applyTextEditsInWriteAction(
    document: Document,
    positionEncoding: PositionEncoding,
    textEdits: Collection<TextEdit>,
  ) {
    if (textEdits.isEmpty()) return

    // collect markers
    val markers = textEdits
      .map {
        // All ranges are converted against the unedited text, before any change is made.
        document.createRangeMarker(rangeToTextRange(positionEncoding, document, it.range))  // markers automatically update
        .to(it.newText)
      }

    applyRangeMarkersWithTextInWriteAction(document, markers)
  }

  fun applyTextEditsInWriteAction(
    document: Document,
    textEdits: Collection<Pair<TextRange, String>>,
  ) {
    if (textEdits.isEmpty()) return

    // collect markers
    val markers = textEdits
      .map { document.createRangeMarker(it.first).to(it.second) }

    applyRangeMarkersWithTextInWriteAction(document, markers)
  }

  fun applyRangeMarkersWithTextInWriteAction(
    document: Document,
    textEdits: Collection<Pair<RangeMarker, String>>,
  ) {
    // Callers must already hold write access; none of these methods starts a write action itself.
    ThreadingAssertions.assertWriteAccess()

    if (textEdits.isEmpty()) return

    for ((rangeMarker, text) in textEdits) {
      val textRange = rangeMarker.textRange

      when {
        // An empty range with empty text changes nothing.
        textRange.isEmpty -> {
          if (text.isNotEmpty())
            document.insertString(textRange.startOffset, text)
        }
        text.isEmpty() -> document.deleteString(textRange.startOffset, textRange.endOffset)
        else -> document.replaceString(textRange.startOffset, textRange.endOffset, text)
      }
    }
  }
}
