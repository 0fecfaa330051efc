/*
 * ServerStatus recording a failed start: the descriptor, the Throwable behind it and an attempts
 * count, all final and returned unchanged by their getters.
 */
package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;

// A server whose start failed, with the failure cause
public final class ServerStartFailure implements ServerStatus {

    /**
     * The attempts count is stored as passed; nothing here checks its range.
     */
    public ServerStartFailure(LanguageServerDescriptor<?> descriptor, Throwable cause, int attempts) {
        this.descriptor = descriptor;
        this.cause = cause;
        this.attempts = attempts;
    }

    private final LanguageServerDescriptor<?> descriptor;

    private final Throwable cause;

    private final int attempts;

    @Override
    public LanguageServerDescriptor<?> getDescriptor() {
        return descriptor;
    }

    public final Throwable getCause() {
        return cause;
    }

    public final int getAttempts() {
        return attempts;
    }
}
