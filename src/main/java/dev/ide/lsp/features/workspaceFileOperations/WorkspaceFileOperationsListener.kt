/*
 * Tells language servers about files created, deleted, renamed or moved in the file system.
 * prepareChange maps VFS events to LSP file operations, then keeps, for each project
 * configuration, the operations whose paths match that server's registered filters. Will-handlers
 * are queued to run before the change, each with a 30-second limit; did-handlers are queued to
 * send after it. When no configuration wants anything, no applier is returned and the change goes
 * ahead untouched.
 */
package dev.ide.lsp.features.workspaceFileOperations

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.*
import dev.j_a.ide.lsp.GlobMatcher
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures.Workspace
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.eclipse.lsp4j.FileOperationOptions

private typealias Handler<F> = suspend (SuspendingLanguageServer<*>, LanguageServerConfiguration<*>, List<F>) -> Unit

class WorkspaceFileOperationsListener : AsyncFileListener {
    /**
     * Pairs the path and directory flag used for filter matching with the LSP value handed to the
     * server.
     */
    private class Changed<F>(val path: String, val isDirectory: Boolean, val lsp: F)

    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
        val creates = events.filterIsInstance<VFileCreateEvent>()
            .map { Changed(it.path, it.isDirectory, FileCreateMapper.INSTANCE.invoke(it, DocumentUri.ofLocalPath(it.path))) }
        val deletes = events.filterIsInstance<VFileDeleteEvent>()
            .map { Changed(it.path, it.file.isDirectory, FileDeleteMapper.INSTANCE.invoke(it, DocumentUri.of(it.file))) }
        /**
         * A rename arrives as a name property change; moves and renames both go to the rename
         * handlers.
         */
        val renames = events.filter { it is VFileMoveEvent || it is VFilePropertyChangeEvent && it.isRename }
            .map { Changed(it.path, it.file.isDirectory, FileRenameMapper.INSTANCE.invoke(it, DocumentUri.of(it.file))) }
        val before = mutableListOf<suspend () -> Unit>()
        val after = mutableListOf<() -> Unit>()
        for (configuration in LanguageServerManager.allProjectServerConfigurations()) {
            fun <F> files(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>): List<F> {
                // Filters from all registrations of the feature are pooled; with none, no file
                // matches.
                val filters = configuration.workspaceValues(feature).flatMap { it.filters.orEmpty() }
                // A filter matches when its scheme is absent or "file", its glob matches the path,
                // and its matches kind, if set, agrees: "folder" only for directories, any other
                // value only for non-directories.
                return changed.filter { file ->
                    filters.any {
                        (it.scheme == null || it.scheme == "file") && GlobMatcher.matches(it.pattern.glob, file.path) &&
                            (it.pattern.matches == null || (it.pattern.matches == "folder") == file.isDirectory)
                    }
                }.map { it.lsp }
            }
            // A will-handler is queued only when at least one file passed the filters.
            fun <F> will(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>, handler: Handler<F>) =
                files(feature, changed).takeIf { it.isNotEmpty() }?.let { before += { handler(configuration.server, configuration, it) } }
            // Did-handlers go through configuration.sendRequest, with the server service as the
            // handler's first argument.
            fun <F> did(feature: ServerFeature<FileOperationOptions>, changed: List<Changed<F>>, handler: Handler<F>) =
                files(feature, changed).takeIf { it.isNotEmpty() }?.let { after += { configuration.sendRequest { handler(this, configuration, it) } } }
            will(Workspace.willCreateFiles, creates, WillCreateFilesHandler())
            will(Workspace.willDeleteFiles, deletes, WillDeleteFilesHandler())
            will(Workspace.willRenameFiles, renames, WillRenameFilesHandler())
            did(Workspace.didCreateFiles, creates, DidCreateFilesHandler())
            did(Workspace.didDeleteFiles, deletes, DidDeleteFilesHandler())
            did(Workspace.didRenameFiles, renames, DidRenameFilesHandler())
        }
        if (before.isEmpty() && after.isEmpty()) return null
        return object : AsyncFileListener.ChangeApplier {
            /**
             * Blocks until each will-handler finishes or hits the 30-second limit; a timeout is
             * dropped silently so the file change still proceeds.
             */
            override fun beforeVfsChange() = runBlocking { before.forEach { withTimeoutOrNull(30_000) { it() } } }

            /**
             * Runs after the VFS change, so servers hear about files in their new state.
             */
            override fun afterVfsChange() = after.forEach { it() }
        }
    }
}
