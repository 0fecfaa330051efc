/*
 * Builds an LSP FileRename from a VFS event for use as a Kotlin two-argument function. Both old
 * and new URIs are derived from the event's own paths and not from the URI argument.
 */
package dev.ide.lsp.features.workspaceFileOperations;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function2;

import org.eclipse.lsp4j.FileRename;

// Maps a rename (property change) or move event to an LSP FileRename built from its old and new local paths
final class FileRenameMapper implements Function2<VFileEvent, DocumentUri, FileRename> {

    public static final FileRenameMapper INSTANCE = new FileRenameMapper();

    public final FileRename toFileRename(VFileEvent event, String uri) {
        // Any event that is not a VFilePropertyChangeEvent is cast to VFileMoveEvent, so a caller
        // must pass only these two kinds or a ClassCastException follows.
        final String oldPath = event instanceof VFilePropertyChangeEvent ? ((VFilePropertyChangeEvent) event).getOldPath() : ((VFileMoveEvent) event).getOldPath();
        final String newPath = event instanceof VFilePropertyChangeEvent ? ((VFilePropertyChangeEvent) event).getNewPath() : ((VFileMoveEvent) event).getNewPath();
        // Each local path is converted with DocumentUri.ofLocalPath and then reduced to its string
        // form.
        return new FileRename(DocumentUri.ofLocalPath(oldPath).getUri(), DocumentUri.ofLocalPath(newPath).getUri());
    }

    @Override
    public FileRename invoke(VFileEvent event, DocumentUri uri) {
        // The URI must be non-null here because getUri is called on it before toFileRename runs.
        return toFileRename(event, uri.getUri());
    }
}
