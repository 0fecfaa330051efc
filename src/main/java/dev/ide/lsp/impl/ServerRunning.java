/*
 * ServerStatus for a started server. Every field is final and set once in the constructor, and
 * each getter returns its field unchanged, so moving to another state means replacing this object.
 * Descriptor, configuration and launcher share the type parameter T, tying them to one
 * LanguageServer interface.
 */
package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.LanguageServerConfiguration;
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor;
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher;

import kotlinx.coroutines.CoroutineScope;

import org.eclipse.lsp4j.services.LanguageServer;

// A live server: its configuration, the launcher that owns its connection, the per-server scope it runs in, and a counter
public final class ServerRunning<T extends LanguageServer> implements ServerStatus {

    /**
     * All five values are stored as passed, with no null or range checks.
     */
    public ServerRunning(LanguageServerDescriptor<T> descriptor, LanguageServerConfiguration<T> configuration, ShutdownAwareLauncher<T> launcher, CoroutineScope scope, int generation) {
        this.descriptor = descriptor;
        this.configuration = configuration;
        this.launcher = launcher;
        this.scope = scope;
        this.generation = generation;
    }

    private final LanguageServerDescriptor<T> descriptor;

    private final LanguageServerConfiguration<T> configuration;

    private final ShutdownAwareLauncher<T> launcher;

    private final CoroutineScope scope;

    /**
     * The generation is kept as given; nothing in this class changes or compares it.
     */
    private final int generation;

    @Override
    public LanguageServerDescriptor<T> getDescriptor() {
        return descriptor;
    }

    public final LanguageServerConfiguration<T> getConfiguration() {
        return configuration;
    }

    public final ShutdownAwareLauncher<T> getLauncher() {
        return launcher;
    }

    public final CoroutineScope getScope() {
        return scope;
    }

    public final int getGeneration() {
        return generation;
    }
}
