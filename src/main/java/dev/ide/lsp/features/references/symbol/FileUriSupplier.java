package dev.ide.lsp.features.references.symbol;

import com.intellij.psi.PsiFile;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.jvm.functions.Function0;

// Supplier of the document URI of a PSI file, or null if it has none
final class FileUriSupplier implements Function0<DocumentUri> {

    final PsiFile file;

    FileUriSupplier(PsiFile file) {
        this.file = file;
    }

    public final String computeUri() {
        DocumentUri uri = DocumentUri.of(file);
        return uri != null ? uri.getUri() : null;
    }

    @Override
    public DocumentUri invoke() {
        String uri = computeUri();
        return uri != null ? new DocumentUri(uri) : null;
    }
}
