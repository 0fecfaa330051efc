package dev.ide.lsp.features.workspaceFileOperations

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import dev.j_a.ide.lsp.GlobMatcher
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures.Workspace
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.eclipse.lsp4j.FileOperationFilter
import org.eclipse.lsp4j.FileOperationOptions

/**
 * Hands VFS creations, deletions, renames and moves to the servers whose `workspace.fileOperations` filters match the
 * file (its path before the change): the will* requests before the change, which waits for them and their edits, the
 * did* notifications after it.
 */
class WorkspaceFileOperationsListener : AsyncFileListener {
    /** A file the event changes: its path before the change, whether it is a folder, and its LSP form. */
    private class Changed<F>(val path: String, val isDirectory: Boolean, val lsp: F)

    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
        val creates = events.filterIsInstance<VFileCreateEvent>()
            .map { Changed(it.path, it.isDirectory, FileCreateMapper.INSTANCE.invoke(it, DocumentUri.ofLocalPath(it.path))) }
        val deletes = events.filterIsInstance<VFileDeleteEvent>()
            .map { Changed(it.path, it.file.isDirectory, FileDeleteMapper.INSTANCE.invoke(it, DocumentUri.of(it.file))) }
        val renames = events.filter { it is VFileMoveEvent || it is VFilePropertyChangeEvent && it.isRename }
            .map { Changed(it.path, it.file.isDirectory, FileRenameMapper.INSTANCE.invoke(it, DocumentUri.of(it.file))) }
        if (creates.isEmpty() && deletes.isEmpty() && renames.isEmpty()) return null

        val before = mutableListOf<suspend () -> Unit>()
        val after = mutableListOf<() -> Unit>()
        fun <F> LanguageServerConfiguration<*>.will(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>, handler: Handler<F>) {
            val files = matching(feature, changed)
            if (files.isNotEmpty()) before += { handler(server, this, files) }
        }
        fun <F> LanguageServerConfiguration<*>.did(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>, handler: Handler<F>) {
            val files = matching(feature, changed)
            if (files.isNotEmpty()) after += { sendRequest { handler(this, this@did, files) } }
        }
        for (configuration in LanguageServerManager.allProjectServerConfigurations()) {
            configuration.will(Workspace.willCreateFiles, creates, WillCreateFilesHandler())
            configuration.will(Workspace.willDeleteFiles, deletes, WillDeleteFilesHandler())
            configuration.will(Workspace.willRenameFiles, renames, WillRenameFilesHandler())
            configuration.did(Workspace.didCreateFiles, creates, DidCreateFilesHandler())
            configuration.did(Workspace.didDeleteFiles, deletes, DidDeleteFilesHandler())
            configuration.did(Workspace.didRenameFiles, renames, DidRenameFilesHandler())
        }
        if (before.isEmpty() && after.isEmpty()) return null

        return object : AsyncFileListener.ChangeApplier {
            // the request is awaited on this thread, so that the edit's write command can run here when it is the EDT
            override fun beforeVfsChange() = runBlocking { before.forEach { withTimeoutOrNull(WILL_TIMEOUT_MILLIS) { it() } } }

            override fun afterVfsChange() = after.forEach { it() }
        }
    }

    private fun <F> LanguageServerConfiguration<*>.matching(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>): List<F> {
        val filters = workspaceValues(feature).flatMap { it.filters.orEmpty() }
        return changed.filter { file -> filters.any { it.matches(file) } }.map { it.lsp }
    }

    private fun FileOperationFilter.matches(file: Changed<*>): Boolean =
        (scheme == null || scheme == "file") &&
            (pattern.matches == null || (pattern.matches == "folder") == file.isDirectory) &&
            GlobMatcher.matches(pattern.glob, file.path)

    private companion object {
        const val WILL_TIMEOUT_MILLIS = 5_000L
    }
}

private typealias Handler<F> = suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<F>) -> Unit
