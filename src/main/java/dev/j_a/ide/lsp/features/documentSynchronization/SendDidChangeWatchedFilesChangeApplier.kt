/*
 * Turns a batch of VFS events into workspace/didChangeWatchedFiles notifications for language
 * servers that registered file watchers. afterVfsChange looks up each registered server by id and
 * launches a coroutine in that server's scope. In that coroutine, sendWatchedFileEvents converts
 * local-file events into typed path pairs, keeps those matching some watcher's kind and glob, and
 * sends them together as one notification. Moves and renames become a Deleted event for the old
 * path followed by a Created event for the new one.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.GlobMatcher
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.uri.DocumentUri

import kotlinx.coroutines.launch

import org.eclipse.lsp4j.DidChangeWatchedFilesParams
import org.eclipse.lsp4j.DidChangeWatchedFilesRegistrationOptions
import org.eclipse.lsp4j.FileChangeType
import org.eclipse.lsp4j.FileEvent
import org.eclipse.lsp4j.FileSystemWatcher
import org.eclipse.lsp4j.RelativePattern
import org.eclipse.lsp4j.WatchKind
import org.eclipse.lsp4j.WorkspaceFolder

/**
 * [AsyncFileListener.ChangeApplier] which sends workspace/didChangeWatchedFiles notifications
 * to the language servers with a didChangeWatchedFiles registration.
 *
 * The notifications are sent on a background thread without read access.
 */
internal class SendDidChangeWatchedFilesChangeApplier(
  val events: List<VFileEvent>,
  val serverRegistrations: Map<LanguageServerConfigurationId, DidChangeWatchedFilesRegistrationOptions>,
) : AsyncFileListener.ChangeApplier {

  override fun afterVfsChange() {
    for ((id, registrationOptions) in serverRegistrations) {
      // Registrations whose id no longer resolves to a server are skipped.
      val server: LanguageServerConfiguration<*> = LanguageServerManager.findAnyProjectServerById(id) ?: continue
      // Sending runs in the server's coroutine scope, so the VFS callback does not wait for it;
      // the sending method asserts a background thread without read access, which relies on that
      // scope's dispatcher.
      server.server.coroutineScope().launch {
        server.sendWatchedFileEvents(events, registrationOptions.watchers)
      }
    }
  }

  /**
   * Implementation of workspace/didChangeWatchedFiles.
   *
   * Sends only the events which match the watchers of the didChangeWatchedFiles registration.
   */
  private fun LanguageServerConfiguration<*>.sendWatchedFileEvents(
    vfsEvents: List<VFileEvent>,
    watchers: List<FileSystemWatcher>,
  ) {
    ThreadingAssertions.assertBackgroundThread()
    ThreadingAssertions.assertNoReadAccess()

    // A registration without watchers can match nothing, so no event conversion is done.
    if (watchers.isEmpty()) return

    // A path matches when some watcher accepts this change kind and its glob matches; the first
    // hit ends the search.
    fun List<FileSystemWatcher>.matchesAnyWatcher(path: String, type: FileChangeType) =
      any { watcher ->
        if (!watcher.matchesWatcherKind(type)) return@any false

        // A plain glob string is matched against the whole absolute path.
        if (watcher.globPattern.isLeft) {
          val pattern = watcher.globPattern.left

          return@any GlobMatcher.matches(pattern, path)
        }

        if (watcher.globPattern.isRight) {
          val relativePattern = watcher.globPattern.right

          // The base URI may be a WorkspaceFolder or a plain URI string; both are reduced to a
          // path.
          val basePath = relativePattern.baseUri.run {
            when {
              isLeft -> DocumentUri.of(left.uri).uriPath
              isRight -> DocumentUri.of(right).uriPath
              else -> null
            }
          }

          val pattern = relativePattern.pattern
          return@any basePath != null && path.startsWith("$basePath/") && GlobMatcher.matches("/$pattern", path.substring(basePath.length))
        }

        return@any false
      }


    // Only local file system events are reported, since paths are turned into file URIs.
    val events = vfsEvents
      .filter { it.fileSystem is LocalFileSystem }
      .flatMap {
        when (it) {
          is VFileCreateEvent -> listOf(FileChangeType.Created to it.path)
          is VFileDeleteEvent -> listOf(FileChangeType.Deleted to it.path)
          is VFileContentChangeEvent -> listOf(FileChangeType.Changed to it.path)
          is VFileMoveEvent -> listOf(FileChangeType.Deleted to it.oldPath, FileChangeType.Created to it.newPath)
          is VFilePropertyChangeEvent -> {
            // A rename is treated like a move; other property changes are not reported.
            if (it.isRename)
              listOf(FileChangeType.Deleted to it.oldPath, FileChangeType.Created to it.newPath)
            else
              listOf()
          }
          else -> listOf()
        }
      }
      .filter { (type, path) ->
        watchers.matchesAnyWatcher(path, type)
      }
      .map { (type, path) -> FileEvent(DocumentUri.ofLocalPath(path).uri, type) }

    // Nothing is sent when no event survived the filters.
    if (events.isNotEmpty()) {
      sendRequest { workspaceService.didChangeWatchedFiles(DidChangeWatchedFilesParams(events)) }
    }
  }

  // Watch kinds: 1 = create, 2 = change, 4 = delete
  private fun FileSystemWatcher.matchesWatcherKind(type: FileChangeType) = when (type) {
    // A null kind matches every change type; otherwise the bit for this change must be set, e.g.
    // kind 5 matches Created and Deleted but not Changed.
    FileChangeType.Created -> kind == null || (kind and WatchKind.Create == WatchKind.Create)
    FileChangeType.Deleted -> kind == null || (kind and WatchKind.Delete == WatchKind.Delete)
    FileChangeType.Changed -> kind == null || (kind and WatchKind.Change == WatchKind.Change)
  }
}
