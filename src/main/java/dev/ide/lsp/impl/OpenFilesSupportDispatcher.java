/*
 * Brings a newly started language server support up to date with the files already open in the
 * project's editors. It calls the support's fileOpened once for each open file, each time with a
 * new ProjectServerStarter.
 */
package dev.ide.lsp.impl;

import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.ThreadingAssertions;

import dev.j_a.ide.lsp.api.LanguageServerSupport;
import dev.j_a.ide.lsp.impl.registry.SupportRegistry;

public final class OpenFilesSupportDispatcher implements SupportRegistry {
    private final Project project;

    public OpenFilesSupportDispatcher(Project project) {
        this.project = project;
    }

    public final Project getProject() {
        return this.project;
    }

    @Override
    public void startSupport(LanguageServerSupport support) {
        // Must be called off the UI thread, or the assertion fails. The open-file list is then
        // read under its own read action.
        ThreadingAssertions.assertBackgroundThread();
        for (VirtualFile openFile : ActionsKt.runReadAction(() -> openFilesOf(this))) {
            support.fileOpened(this.project, openFile, new ProjectServerStarter(this.project, support));
        }
    }

    private static final VirtualFile[] openFilesOf(OpenFilesSupportDispatcher openFilesSupportDispatcher) {
        return FileEditorManager.getInstance(openFilesSupportDispatcher.project).getOpenFiles();
    }
}
