/*
 * Turns a file creation event and its document URI into an LSP FileCreate, usable as a Kotlin
 * two-argument function; the result holds only the URI string.
 */
package dev.ide.lsp.features.workspaceFileOperations;

import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function2;

import org.eclipse.lsp4j.FileCreate;

// Maps a file creation event and its URI to an LSP FileCreate
final class FileCreateMapper implements Function2<VFileCreateEvent, DocumentUri, FileCreate> {

    public static final FileCreateMapper INSTANCE = new FileCreateMapper();

    public final FileCreate toFileCreate(VFileCreateEvent event, String uri) {
        return new FileCreate(uri);
    }

    @Override
    public FileCreate invoke(VFileCreateEvent event, DocumentUri uri) {
        // The URI must be non-null, since getUri is called on it directly; the event is passed
        // through to toFileCreate.
        return toFileCreate(event, uri.getUri());
    }
}
