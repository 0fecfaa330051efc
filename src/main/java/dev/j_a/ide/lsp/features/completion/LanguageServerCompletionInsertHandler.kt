/*
 * Applies a chosen language server completion item to the document. handleInsert wraps insertItem
 * in a write action. insertItem gets the LSP item through the lookup element's pointer, and reads
 * the list defaults, server configuration and start offset from the element's user data. It
 * removes the typed text and picks the main edit range. It then either expands a snippet as a live
 * template or applies all edits through range markers, and schedules the item's command for after
 * insertion.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.model.Pointer
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.command.LanguageServerCommand
import dev.j_a.ide.lsp.features.documentSynchronization.TextEdits
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import org.eclipse.lsp4j.ExecuteCommandParams
import org.eclipse.lsp4j.InsertTextFormat

object LanguageServerCompletionInsertHandler : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
        WriteAction.run<Throwable> { insertItem(item, context) }
    }

    private fun insertItem(element: LookupElement, context: InsertionContext) {
        ThreadingAssertions.assertWriteAccess()
        // The lookup object must be a Pointer that resolves to a
        // LanguageServerDocumentationSymbol; any other object fails the cast.
        val item = ((element.`object` as Pointer<*>).dereference() as LanguageServerDocumentationSymbol).item
        val defaults = element.getUserData(LanguageServerCompletionSupport.ITEM_DEFAULTS_KEY)
        // Configuration and start offset must be present in user data; the !! throws if they are
        // missing.
        val configuration = element.getUserData(LanguageServerCompletionSupport.SERVER_CONFIGURATION_KEY)!!

        // Accepting with Tab picks the replace range of an InsertReplaceEdit; any other completion
        // char picks its insert range.
        val replaceMode = context.completionChar == '\t'
        // The item's own format wins over the list defaults; plain text is the fallback.
        val insertTextFormat = item.insertTextFormat ?: defaults?.insertTextFormat ?: InsertTextFormat.PlainText
        val encoding = configuration.positionEncoding
        val document = context.document
        context.addCompletionChar = false
        context.editor.caretModel.moveToOffset(context.tailOffset)

        // Removes the text between the stored start offset and the tail, so the ranges below are
        // applied to the document without the lookup string.
        val startOffset = element.getUserData(LanguageServerCompletionSupport.START_OFFSET_KEY)!!
        if (context.tailOffset > startOffset) {
            document.deleteString(startOffset, context.tailOffset)
        }

        // Additional edits become range markers before any further change, so their offsets follow
        // the main edit.
        val additionalEdits = item.additionalTextEdits?.map { edit ->
            document.createRangeMarker(rangeToTextRange(encoding, document, edit.range)) to edit.newText
        } ?: emptyList()

        // The range comes from the item's textEdit if present, else from the default editRange
        // with textEditText or the label, else from matching the typed prefix.
        val mainEdit: Pair<TextRange, String> = if (item.textEdit != null) {
            val textEdit = item.textEdit
            if (textEdit.isLeft) {
                val edit = textEdit.left
                val range = rangeToTextRange(encoding, document, edit.range)
                range to edit.newText
            } else {
                val edit = textEdit.right
                val range = rangeToTextRange(encoding, document, if (replaceMode) edit.replace else edit.insert)
                range to edit.newText
            }
        } else {
            val editRange = defaults?.editRange
            if (editRange == null) {
                val end = context.tailOffset
                val text = item.insertText ?: item.label
                // For text "foo" with "x.fo" between start and end, start advances past "x." to
                // the "fo" prefix; if nothing matches, start reaches end and the range is empty, a
                // pure insertion.
                var start = context.startOffset
                // Advance the start until the already typed text is a prefix of the inserted text
                while (start < end && !text.startsWith(document.text.substring(start, end))) start++
                TextRange(start, end) to text
            } else {
                val newText = item.textEditText ?: item.label
                if (editRange.isLeft) {
                    val range = rangeToTextRange(encoding, document, editRange.left)
                    range to newText
                } else {
                    val edit = editRange.right
                    val range = rangeToTextRange(encoding, document, if (replaceMode) edit.replace else edit.insert)
                    range to newText
                }
            }
        }

        // The snippet is not written into the range: the range is only cleared, and
        // TemplateManager expands the template at the editor caret.
        if (insertTextFormat == InsertTextFormat.Snippet) {
            if (!mainEdit.first.isEmpty) {
                context.document.deleteString(mainEdit.first.startOffset, mainEdit.first.endOffset)
            }
            startSnippetTemplate(context.editor, mainEdit.second, ContextVariableValueProvider(configuration.descriptor.clientCustomization, context))
            // Additional edits are applied after the template starts, through their markers.
            TextEdits.applyRangeMarkersWithTextInWriteAction(document, additionalEdits)
        } else {
            // The main edit also gets a marker so it is applied in one batch with the additional
            // edits, and its shifted start can be read afterwards.
            val mainEditMarker = document.createRangeMarker(mainEdit.first) to mainEdit.second
            TextEdits.applyRangeMarkersWithTextInWriteAction(document, listOf(mainEditMarker) + additionalEdits)
            // The caret goes after the new text: for a marker starting at 10 and new text "foo",
            // the caret moves to 13. This is skipped if the marker was invalidated.
            if (mainEditMarker.first.isValid) {
                context.editor.caretModel.moveToOffset(mainEditMarker.first.startOffset + mainEdit.second.length)
            }
        }
        if (item.command != null) {
            // laterRunnable runs once insertion has finished, outside this write action, and sends
            // the command to the same server configuration.
            context.laterRunnable = Runnable {
                val command = item.command
                LanguageServerCommand.executeCommand(
                    configuration,
                    ExecuteCommandParams(command.command, command.arguments)
                )
            }
        }
    }

    private fun startSnippetTemplate(editor: Editor, snippet: String, provider: ContextVariableValueProvider) {
        // An empty snippet, a missing project or a failed conversion leaves the cleared range
        // empty.
        if (snippet.isEmpty()) return
        val project = editor.project ?: return
        val template =
            CompletionSnippets.convertSnippetToTemplate(project, snippet, provider) ?: return
        val manager = TemplateManager.getInstance(project)
        manager.startTemplate(editor, template)
    }
}
