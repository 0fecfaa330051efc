/*
 * Lazily yields a virtual file's document URI, recomputed on every call by taking its string and
 * wrapping it in a fresh DocumentUri.
 */
package dev.languageserver.ide.lsp.features.documentHighlight;

import com.intellij.openapi.vfs.VirtualFile;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function0;

final class FileUriSupplier implements Function0<DocumentUri> {
    final VirtualFile file;

    FileUriSupplier(VirtualFile file) {
        this.file = file;
    }

    public final String computeUri() {
        return DocumentUri.of(this.file).getUri();
    }

    @Override
    public DocumentUri invoke() {
        return new DocumentUri(computeUri());
    }
}
