/*
 * Common view over the five server states listed in permits. Each state supplies only its
 * descriptor, and the support object and its id are derived from it on every call.
 */
package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.LanguageServerSupport;
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;

// Sealed lifecycle state of one registered server
public sealed interface ServerStatus permits ServerStartFailure, ServerWaiting, ServerRunning, ServerSuspended, ServerUnstarted {

    public abstract LanguageServerDescriptor<?> getDescriptor();

    /**
     * Chains through getDescriptor, so a null descriptor or support throws NullPointerException.
     */
    default LanguageServerSupport getSupport() {
        return getDescriptor().getServerSupport();
    }

    default String getSupportId() {
        return getSupport().getId();
    }
}
