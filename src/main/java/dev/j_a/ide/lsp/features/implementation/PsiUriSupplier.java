/*
 * Lazily yields a PSI file's document URI, computed anew on each call.
 */
package dev.j_a.ide.lsp.features.implementation;

import com.intellij.psi.PsiFile;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function0;

final class PsiUriSupplier implements Function0<DocumentUri> {
    final PsiFile file;

    PsiUriSupplier(PsiFile file) {
        this.file = file;
    }

    public final String computeUri() {
        DocumentUri uri = DocumentUri.of(this.file);
        // A file with no document URI gives null here, and invoke then returns null instead of
        // failing.
        return uri != null ? uri.getUri() : null;
    }

    @Override
    public DocumentUri invoke() {
        String uri = computeUri();
        return uri != null ? new DocumentUri(uri) : null;
    }
}
