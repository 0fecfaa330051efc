/*
 * ServerStatus holding a SuspendingLanguageServer wrapper, its launcher and the per-server
 * coroutine scope. Unlike ServerRunning it keeps no configuration or generation. All fields are
 * final and set once, so a change of state means replacing the object.
 */
package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;
import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer;
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher;

import kotlinx.coroutines.CoroutineScope;

import org.eclipse.lsp4j.services.LanguageServer;

// A server state holding the suspending server wrapper, its launcher and the per-server scope
public final class ServerSuspended<T extends LanguageServer> implements ServerStatus {

    /**
     * Values are stored as passed, with no null checks.
     */
    public ServerSuspended(LanguageServerDescriptor<T> descriptor, SuspendingLanguageServer<T> suspendingServer, ShutdownAwareLauncher<T> launcher, CoroutineScope scope) {
        this.descriptor = descriptor;
        this.suspendingServer = suspendingServer;
        this.launcher = launcher;
        this.scope = scope;
    }

    private final LanguageServerDescriptor<T> descriptor;

    /**
     * Typed on the same T as the launcher, so the wrapper and the connection refer to one
     * LanguageServer interface.
     */
    private final SuspendingLanguageServer<T> suspendingServer;

    private final ShutdownAwareLauncher<T> launcher;

    private final CoroutineScope scope;

    @Override
    public LanguageServerDescriptor<T> getDescriptor() {
        return descriptor;
    }

    public final SuspendingLanguageServer<T> getSuspendingServer() {
        return suspendingServer;
    }

    public final ShutdownAwareLauncher<T> getLauncher() {
        return launcher;
    }

    public final CoroutineScope getScope() {
        return scope;
    }
}
