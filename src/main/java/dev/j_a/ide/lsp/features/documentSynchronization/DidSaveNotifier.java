/*
 * Notifies language servers after the virtual file system has applied a batch of file content
 * changes. The events are held from construction; once the change is applied, every server
 * configuration of the open projects is paired with each event. A didSave request goes out only
 * when that server manages the file and both server and client support didSave. The file text is
 * attached when the server asks for it.
 */
package dev.j_a.ide.lsp.features.documentSynchronization;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;

import dev.j_a.ide.lsp.api.LanguageServerConfiguration;
import dev.j_a.ide.lsp.api.LanguageServerManager;
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures;
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures;
import dev.j_a.ide.lsp.api.uri.DocumentUri;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.eclipse.lsp4j.DidSaveTextDocumentParams;

final class DidSaveNotifier implements AsyncFileListener.ChangeApplier {
    /**
     * Content change events from one batch, held as passed in without copying.
     */
    private final List<VFileContentChangeEvent> events;

    // Sends didSave for every changed file to every server, with the text if the server asks for it.
    @Override
    public void afterVfsChange() {
        // The outer loop is over servers and the inner over files, so one server gets its
        // notifications for all files before the next server.
        for (LanguageServerConfiguration<?> configuration : collectConfigurations()) {
            for (VFileContentChangeEvent event : this.events) {
                // Files this server does not synchronize are skipped, so it never hears of
                // documents it was not told were opened.
                if (!TextSync.INSTANCE.isManaged(configuration, DocumentUri.Companion.of(event.getFile()))) continue;
                // The identifier is built from the file's document URI before it is known whether
                // the request will be sent.
                DidSaveTextDocumentParams params = new DidSaveTextDocumentParams(DocumentUri.Companion.of(event.getFile()).asIdentifier());
                if (configuration.isSupported(event.getFile(), ServerFeatures.TextSync.INSTANCE.getDidSaveDocumentIncludeText(), null)) {
                    try {
                        // Loads the saved text through the VFS. If the read fails, the exception
                        // escapes unchecked and any servers and files not yet reached get no
                        // notification.
                        params.setText(VfsUtilCore.loadText(event.getFile()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
                // The server's capability and the client's own feature must both allow didSave.
                if (configuration.isSupported(event.getFile(), ServerFeatures.TextSync.INSTANCE.getDidSave(),
                        ClientFeatures.TextSync.INSTANCE.getDidSave())) {
                    configuration.sendRequest(new DidSaveRequest(params));
                }
            }
        }
    }

    public DidSaveNotifier(List<VFileContentChangeEvent> events) {
        this.events = events;
    }

    public final List<VFileContentChangeEvent> getEvents() {
        return this.events;
    }

    /**
     * Flattens the configurations of all open projects into one list, in project order.
     */
    private final List<LanguageServerConfiguration<?>> collectConfigurations() {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        Collection destination = new ArrayList();
        for (Project project : openProjects) {
            // A project that is not initialized, is the default project or is disposed adds
            // nothing.
            Collection configurations = !project.isInitialized() || project.isDefault() || project.isDisposed() ? CollectionsKt.emptyList() : LanguageServerManager.Companion.getInstance(project).serverConfigurations();
            CollectionsKt.addAll(destination, configurations);
        }
        return (List) destination;
    }
}
