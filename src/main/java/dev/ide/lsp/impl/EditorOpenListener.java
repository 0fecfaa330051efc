/*
 * Reacts to a file being opened in an editor by giving the project, the file and a new
 * ProjectServerStarter to every registered language server support. The editor callback only
 * queues the work on a pooled thread. The worker first checks that the project and file are still
 * usable, then reads the registry under a read action and calls each support in turn.
 */
package dev.ide.lsp.impl;

import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import dev.j_a.ide.lsp.api.LanguageServerSupport;
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry;

import java.util.Collection;

public final class EditorOpenListener implements FileEditorManagerListener {
    public void fileOpened(FileEditorManager source, VirtualFile file) {
        // The work runs later on a pooled thread, so by then the project may be disposed or the
        // file deleted, which is why notifySupports checks both first.
        ApplicationManager.getApplication().executeOnPooledThread(() -> EditorOpenListener.notifySupports(source, file));
    }

    private static final Collection<LanguageServerSupport> registeredSupports() {
        return DefaultLanguageServerSupportRegistry.Companion.getInstance().getRegistered();
    }

    private static final void notifySupports(FileEditorManager fileEditorManager, VirtualFile file) {
        Project project = fileEditorManager.getProject();
        if (project.isDisposed() || !file.isValid()) {
            return;
        }
        // Each support gets its own starter bound to this project and to that support.
        for (LanguageServerSupport support : ActionsKt.runReadAction(EditorOpenListener::registeredSupports)) {
            support.fileOpened(project, file, new ProjectServerStarter(project, support));
        }
    }
}
