package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;

// A server that hasn't started yet: only its descriptor
public final class ServerUnstarted implements ServerStatus {

    public ServerUnstarted(LanguageServerDescriptor<?> descriptor) {
        this.descriptor = descriptor;
    }

    private final LanguageServerDescriptor<?> descriptor;

    @Override
    public LanguageServerDescriptor<?> getDescriptor() {
        return descriptor;
    }
}
