/*
 * After a language server starts or restarts, replays the current editor state to it, with both
 * events taking the same path through scheduleSync. Each file open in the project's editors that
 * text sync supports for that configuration gets a didOpen notification. Where both the server and
 * the client support document symbols, a document-symbol request is also queued so the structure
 * view has symbols ready.
 */
package dev.ide.lsp.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import dev.j_a.ide.lsp.api.LanguageServerConfiguration;
import dev.j_a.ide.lsp.api.LanguageServerManagerListener;
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures;
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures;
import dev.j_a.ide.lsp.api.uri.DocumentUri;
import dev.j_a.ide.lsp.features.documentSynchronization.TextSync;

public final class ServerStartListener implements LanguageServerManagerListener {
    private final Project project;

    public ServerStartListener(Project project) {
        this.project = project;
    }

    public final Project getProject() {
        return this.project;
    }

    @Override
    public void serverStarted(LanguageServerConfiguration<?> config) {
        scheduleSync(config);
    }

    @Override
    public void serverRestarted(LanguageServerConfiguration<?> config) {
        scheduleSync(config);
    }

    private final void scheduleSync(LanguageServerConfiguration<?> config) {
        // Runs later on the event dispatch thread with ModalityState.any(), so the notifications
        // go out even while a modal dialog is showing instead of waiting for it to close.
        ApplicationManager.getApplication().invokeLater(() -> sendOpenNotifications(this, config), ModalityState.any());
    }

    private static final void sendOpenNotifications(ServerStartListener serverStartListener, LanguageServerConfiguration<?> config) {
        for (VirtualFile file : FileEditorManager.getInstance(serverStartListener.project).getOpenFiles()) {
            // Files that text sync does not support for this configuration are skipped entirely,
            // including the symbol preload.
            if (TextSync.INSTANCE.isSupported(file, config)) {
                TextSync.INSTANCE.sendDidOpen(config, file);
                // preloads the symbols for the structure view
                if (config.isSupported(file, ServerFeatures.TextDocument.INSTANCE.getDocumentSymbol(), ClientFeatures.TextDocument.INSTANCE.getDocumentSymbol())) {
                    LoadDocumentSymbolsLambda preload = new LoadDocumentSymbolsLambda(config, DocumentUri.of(file).getUri());
                    config.sendRequest((server, continuation) -> preload.run(continuation));
                }
            }
        }
    }
}
