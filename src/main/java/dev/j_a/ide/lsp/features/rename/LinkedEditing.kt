/*
 * Mirrors edits across a server's linked editing ranges. The ranges are kept as mutable offset
 * pairs that shift with every document change. An edit inside one range is copied into all the
 * others, and the listener removes itself once an edit falls outside every range or breaks the
 * word pattern.
 */
package dev.j_a.ide.lsp.features.rename

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.features.rename.linkedEditingRange.LinkedEditingRangeTarget
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange

internal fun Editor.applyLinkedEditingTarget(target: LinkedEditingRangeTarget) {
    val project = project ?: return
    val document = document
    val encoding = LanguageServerManager.getInstance(project)
        .findServerConfiguration(target.linkedServerConfigurationId)?.positionEncoding ?: return
    // Each range is a mutable start/end array, so the listener can shift offsets in place.
    val ranges = target.linkedRanges.ranges.map { rangeToTextRange(encoding, document, it).let { r -> intArrayOf(r.startOffset, r.endOffset) } }
    val wordPattern = target.linkedRanges.wordPattern?.toRegex()

    document.addDocumentListener(object : DocumentListener {
        var mirroring = false

        override fun documentChanged(event: DocumentEvent) {
            val start = event.offset
            val end = start + event.oldLength
            // The edited range must contain the whole replaced span, and the first such range is
            // used.
            val edited = ranges.firstOrNull { start >= it[0] && end <= it[1] }
            // The edited range's end moves by the length change, and ranges at or after the edit's
            // end shift both ends. E.g. ranges 5..8 and 20..23 with one char typed at 7 become
            // 5..9 and 21..24.
            for (range in ranges) {
                if (range === edited) range[1] += event.newLength - event.oldLength
                else if (range[0] >= end) for (i in 0..1) range[i] += event.newLength - event.oldLength
            }
            // The mirroring writes also reach this listener. Offsets still update above, but those
            // writes are not mirrored again.
            if (mirroring) return
            // An edit outside every range, or text that no longer fully matches the word pattern,
            // ends linked editing.
            if (edited == null || wordPattern?.matches(document.getText(edited.range())) == false) {
                document.removeDocumentListener(this)
                return
            }
            // Replacements are deferred so they run after the current change, in their own write
            // command.
            ApplicationManager.getApplication().invokeLater {
                WriteCommandAction.runWriteCommandAction(project) {
                    val text = document.getText(edited.range())
                    mirroring = true
                    // The edited range's current text is copied into every other range.
                    for (range in ranges) if (range !== edited) document.replaceString(range[0], range[1], text)
                    mirroring = false
                }
            }
        }
    })
}

/**
 * Turns a start/end offset pair into a TextRange.
 */
private fun IntArray.range() = com.intellij.openapi.util.TextRange(this[0], this[1])
