/*
 * ServerStatus that carries only a descriptor and an int delay, both final and returned unchanged.
 */
package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;

// A server state holding its descriptor and a delay value
public final class ServerWaiting implements ServerStatus {

    /**
     * The retryDelay is stored as passed; this class sets no bounds on it.
     */
    public ServerWaiting(LanguageServerDescriptor<?> descriptor, int retryDelay) {
        this.descriptor = descriptor;
        this.retryDelay = retryDelay;
    }

    private final LanguageServerDescriptor<?> descriptor;

    private final int retryDelay;

    @Override
    public LanguageServerDescriptor<?> getDescriptor() {
        return descriptor;
    }

    public final int getRetryDelay() {
        return retryDelay;
    }
}
