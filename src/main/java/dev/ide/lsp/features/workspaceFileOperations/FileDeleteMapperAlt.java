/*
 * Turns a file deletion event and its document URI into an LSP FileDelete, usable as a Kotlin
 * two-argument function; the result holds only the URI string.
 */
package dev.ide.lsp.features.workspaceFileOperations;

import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function2;

import org.eclipse.lsp4j.FileDelete;

// Maps a file deletion event and its URI to an LSP FileDelete
final class FileDeleteMapperAlt implements Function2<VFileDeleteEvent, DocumentUri, FileDelete> {

    public static final FileDeleteMapperAlt INSTANCE = new FileDeleteMapperAlt();

    public final FileDelete toFileDelete(VFileDeleteEvent event, String uri) {
        return new FileDelete(uri);
    }

    @Override
    public FileDelete invoke(VFileDeleteEvent event, DocumentUri uri) {
        // The URI must be non-null, since getUri is called on it directly; the event is passed
        // through to toFileDelete.
        return toFileDelete(event, uri.getUri());
    }
}
