/*
 * Supplies values for the LSP snippet variables named TM_* from the editor state of a completion
 * insertion. Each private top-level function reads one piece of state from the InsertionContext:
 * the selection, the line at the tail offset, a word range from the client's word selection
 * support, or the file's name and NIO path. ContextVariableValueProvider maps a variable name to
 * one of these functions. Unknown names give null, while known variables with nothing to report
 * give an empty string.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.io.FileUtilRt
import dev.j_a.ide.lsp.api.descriptor.customization.ClientCustomization
import dev.j_a.ide.lsp.api.descriptor.customization.ClientWordSelectionSupport

/**
 * Yields an empty string rather than null when the editor has no selection.
 */
private fun selectedText(context: InsertionContext): String {
    val model = context.editor.selectionModel
    return model.selectedText ?: ""
}

/**
 * The line is taken at tailOffset, the end of the inserted lookup text, not at startOffset;
 * Document.getLineNumber counts from zero.
 */
private fun caretLineNumber(context: InsertionContext): Int {
    val document = context.document
    return document.getLineNumber(context.tailOffset)
}

private fun caretLineNumberOneBased(context: InsertionContext): Int {
    return caretLineNumber(context) + 1
}

/**
 * getLineEndOffset stops before the line separator, so the returned text never ends with a
 * newline.
 */
private fun currentLineText(context: InsertionContext): String {
    val caretLineNumber = caretLineNumber(context)
    val document = context.document
    val range = TextRange(document.getLineStartOffset(caretLineNumber), document.getLineEndOffset(caretLineNumber))
    val text = document.text
    return range.substring(text)
}

/**
 * Word boundaries come from the client customization rather than from the platform; if it finds no
 * word at tailOffset, the value is empty.
 */
private fun wordAtCaret(context: InsertionContext, support: ClientWordSelectionSupport): String {
    val range = support.expandToWord(context.document, context.tailOffset, context.file) ?: return ""
    val text = context.document.text
    return range.substring(text)
}

private fun fileName(context: InsertionContext): String {
    val file = context.file
    return file.name
}

private fun fileNameWithoutExtension(context: InsertionContext): String {
    val file = context.file
    return FileUtilRt.getNameWithoutExtension(file.name)
}

/**
 * Empty when the PSI file has no virtual file, the file has no parent, or its file system cannot
 * give an NIO path.
 */
private fun parentDirectoryPath(context: InsertionContext): String {
    val parent = context.file.virtualFile?.parent ?: return ""
    return parent.fileSystem.getNioPath(parent)?.toString() ?: ""
}

/**
 * Empty under the same conditions as the directory path, applied to the file itself.
 */
private fun filePath(context: InsertionContext): String {
    val virtualFile = context.file.virtualFile ?: return ""
    return virtualFile.fileSystem.getNioPath(virtualFile)?.toString() ?: ""
}

/** The LSP snippet variables at the place of the completion. */
class ContextVariableValueProvider(private val clientCustomization: ClientCustomization, private val context: InsertionContext) {
    /** Null for a variable this client does not know. */
    fun valueOf(variableName: String): String? = when (variableName) {
        "TM_SELECTED_TEXT" -> selectedText(context)
        "TM_CURRENT_LINE" -> currentLineText(context)
        "TM_CURRENT_WORD" -> wordAtCaret(context, clientCustomization.wordSelectionSupport)
        "TM_LINE_INDEX" -> caretLineNumber(context).toString()
        "TM_LINE_NUMBER" -> caretLineNumberOneBased(context).toString()
        "TM_FILENAME" -> fileName(context)
        "TM_FILENAME_BASE" -> fileNameWithoutExtension(context)
        "TM_DIRECTORY" -> parentDirectoryPath(context)
        "TM_FILEPATH" -> filePath(context)
        else -> null
    }
}
