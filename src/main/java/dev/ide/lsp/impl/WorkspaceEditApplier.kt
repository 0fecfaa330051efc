/*
 * Applies an LSP workspace edit: text edits to the documents of local files, plus create, rename
 * and delete operations on local files. documentChanges takes precedence over the changes map.
 * Each document's text is saved before its first edit, so if any step throws, edited documents are
 * restored in reverse order and the error is rethrown. File operations already done are not
 * undone.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.documentSynchronization.TextEdits
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.CreateFile
import org.eclipse.lsp4j.DeleteFile
import org.eclipse.lsp4j.RenameFile
import org.eclipse.lsp4j.ResourceOperation
import org.eclipse.lsp4j.TextEdit
import org.eclipse.lsp4j.WorkspaceEdit
import java.io.File
import java.io.IOException

object WorkspaceEditApplier {
    fun applyWorkspaceEdit(encoding: PositionEncoding, edit: WorkspaceEdit) {
        // LinkedHashMap keeps the order of first edits so that restoring can walk it backwards.
        val snapshots = LinkedHashMap<Document, String>()
        try {
            val documentChanges = edit.documentChanges
            if (documentChanges != null) {
                for (change in documentChanges) {
                    // Steps run in list order, because a later edit may target a file that an
                    // earlier operation created or renamed.
                    if (change.isLeft) applyTextEdits(encoding, change.left.textDocument.uri, change.left.edits, snapshots)
                    else applyResourceOperation(change.right)
                }
            } else {
                // The changes map carries text edits only, with no resource operations.
                edit.changes?.forEach { (uri, edits) -> applyTextEdits(encoding, uri, edits, snapshots) }
            }
        } catch (e: Exception) {
            // Only document text is restored; created, renamed or deleted files stay as they are.
            for ((document, text) in snapshots.entries.reversed()) document.setText(text)
            throw e
        }
    }

    private fun applyTextEdits(encoding: PositionEncoding, uri: String, edits: List<TextEdit>, snapshots: MutableMap<Document, String>) {
        val file = DocumentUri.of(uri).findLocalFile() ?: throw IOException("No file for $uri")
        val document = FileDocumentManager.getInstance().getDocument(file) ?: throw IOException("No document for $uri")
        // putIfAbsent keeps the text from before the first edit, so a document edited twice rolls
        // back to its original.
        snapshots.putIfAbsent(document, document.text)
        TextEdits.applyTextEditsInWriteAction(document, encoding, edits)
    }

    private fun applyResourceOperation(operation: ResourceOperation) {
        when (operation) {
            is CreateFile -> {
                val path = pathOf(operation.uri)
                val existing = LocalFileSystem.getInstance().findFileByPath(path)
                if (existing != null) {
                    // With overwrite the existing file's document is emptied; otherwise an
                    // existing file is an error unless ignoreIfExists is true.
                    if (operation.options?.overwrite == true) FileDocumentManager.getInstance().getDocument(existing)?.setText("")
                    else if (operation.options?.ignoreIfExists != true) throw IOException("File exists: $path")
                    return
                }
                // Missing parent directories are created first.
                directory(File(path).parentFile).createChildData(this, File(path).name)
            }
            is RenameFile -> {
                val file = LocalFileSystem.getInstance().findFileByPath(pathOf(operation.oldUri)) ?: throw IOException("No file for ${operation.oldUri}")
                val target = File(pathOf(operation.newUri))
                // An existing target is deleted under overwrite, turns the operation into a no-op
                // under ignoreIfExists, and otherwise fails.
                LocalFileSystem.getInstance().findFileByIoFile(target)?.let {
                    if (operation.options?.overwrite == true) it.delete(this)
                    else if (operation.options?.ignoreIfExists == true) return
                    else throw IOException("File exists: $target")
                }
                // Moving and renaming are separate steps, each done only if needed: a/x.kt to
                // b/y.kt moves to b, then renames to y.kt.
                if (file.parent?.path != target.parent) file.move(this, directory(target.parentFile))
                if (file.name != target.name) file.rename(this, target.name)
            }
            is DeleteFile -> {
                val file = LocalFileSystem.getInstance().findFileByPath(pathOf(operation.uri))
                if (file == null) {
                    // A missing file fails unless ignoreIfNotExists is true.
                    if (operation.options?.ignoreIfNotExists != true) throw IOException("No file for ${operation.uri}")
                    return
                }
                file.delete(this)
            }
        }
    }

    /**
     * Only URIs with a local path are accepted; others throw IOException.
     */
    private fun pathOf(uri: String): String = DocumentUri.of(uri).uriPath ?: throw IOException("Not a local file: $uri")

    /**
     * Creates the directory on disk, then looks it up in the VFS; a failed lookup throws.
     */
    private fun directory(dir: File): VirtualFile {
        dir.mkdirs()
        return LocalFileSystem.getInstance().findFileByIoFile(dir) ?: throw IOException("Cannot create $dir")
    }
}
