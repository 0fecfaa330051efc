/*
 * Converts between editor character offsets and LSP line/character positions counted in UTF-8,
 * UTF-16 or UTF-32 code units. Offsets become positions by measuring the text from the line start.
 * Positions become offsets by walking code points until the count is reached, clamped to the line.
 * Any unrecognised or null kind falls back to UTF-16.
 */
package dev.j_a.ide.lsp.positionEncoding

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.PositionEncodingKind
import org.eclipse.lsp4j.Range

enum class PositionEncoding(val kind: String) {
    Utf8(PositionEncodingKind.UTF8),
    Utf16(PositionEncodingKind.UTF16),
    Utf32(PositionEncodingKind.UTF32);

    fun offsetToPosition(document: Document, offset: Int): Position {
        val safeOffset = offset.coerceIn(0, document.textLength)
        val line = document.getLineNumber(safeOffset)
        val lineStart = document.getLineStartOffset(line)
        return Position(line, units(document.charsSequence.subSequence(lineStart, safeOffset)))
    }

    fun positionToOffset(document: Document, position: Position): Int {
        if (position.line < 0) return 0
        if (position.line >= document.lineCount) return document.textLength
        val lineStart = document.getLineStartOffset(position.line)
        val lineEnd = document.getLineEndOffset(position.line)
        val text = document.charsSequence
        var offset = lineStart
        var counted = 0
        // A count that lands inside a character rounds up past it: in UTF-8, 'é' is two units, so
        // character 1 gives the offset after it.
        while (offset < lineEnd && counted < position.character) {
            val codePoint = Character.codePointAt(text, offset)
            val chars = Character.charCount(codePoint)
            counted += unitsOf(codePoint)
            offset += chars
        }
        return offset
    }

    private fun units(text: CharSequence): Int = when (this) {
        // Java chars are UTF-16 units, so the length is already the count.
        Utf16 -> text.length
        else -> text.codePoints().map { unitsOf(it) }.sum()
    }

    private fun unitsOf(codePoint: Int): Int = when (this) {
        Utf8 -> when {
            codePoint < 0x80 -> 1
            codePoint < 0x800 -> 2
            codePoint < 0x10000 -> 3
            else -> 4
        }
        Utf16 -> Character.charCount(codePoint)
        Utf32 -> 1
    }

    companion object {
        fun of(kind: String?): PositionEncoding = entries.firstOrNull { it.kind == kind } ?: Utf16
    }
}

/**
 * The end is raised to the start, so an inverted range becomes empty at its start.
 */
fun rangeToTextRange(mode: PositionEncoding, document: Document, range: Range): TextRange {
    val start = mode.positionToOffset(document, range.start)
    return TextRange(start, maxOf(start, mode.positionToOffset(document, range.end)))
}

fun PositionEncoding.toLspRange(document: Document, range: TextRange): Range =
    Range(offsetToPosition(document, range.startOffset), offsetToPosition(document, range.endOffset))
