package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.vfs.VirtualFile

import dev.j_a.ide.lsp.api.LanguageServerConfiguration

/**
 * Listens to native events of the [FileEditorManager] and sends `textDocument/didOpen` and `textDocument/didClose` events to language servers when a file is opened or closed.
 */
class LanguageServerEditorListener(
    private val configuration: LanguageServerConfiguration<*>,
) : FileEditorManagerListener {
    override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
        // Files the configuration does not support never get didOpen.
        if (TextSync.isSupported(file, configuration)) {
            TextSync.sendDidOpen(configuration, file)
        }
    }

    /**
     * Runs once for each closed editor, while the file may still be open in another one.
     */
    override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
        // Only close the document once no editor of the source shows the file anymore
        if (!source.isFileOpen(file)) {
            TextSync.sendDidClose(configuration, file)
        }
    }
}
