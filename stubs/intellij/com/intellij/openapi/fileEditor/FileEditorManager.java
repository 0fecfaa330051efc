// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileEditorManager {
    private final Project project;
    private final Map<VirtualFile, Editor> editors = new LinkedHashMap<>();
    private volatile Editor selected;

    public FileEditorManager(Project project) {
        this.project = project;
    }

    public static FileEditorManager getInstance(Project project) {
        return project.getService(FileEditorManager.class);
    }

    public Project getProject() {
        return project;
    }

    public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
        Editor editor = openFile(descriptor.getFile(), focusEditor);
        editor.getCaretModel().moveToOffset(descriptor.getOffset(editor.getDocument()));
        return editor;
    }

    /**
     * Returns one Editor here, while IntelliJ's openFile returns an array of FileEditor objects.
     */
    public Editor openFile(VirtualFile file, boolean focusEditor) {
        Editor[] result = new Editor[1];
        ApplicationManager.getApplication().invokeAndWait(() -> {
            boolean opened;
            synchronized (this) {
                opened = !editors.containsKey(file);
                if (opened) editors.put(file, new Editor(project, file, FileDocumentManager.getInstance().getDocument(file)));
                result[0] = editors.get(file);
            }
            if (focusEditor || selected == null) selected = result[0];
            if (opened) project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
        });
        return result[0];
    }

    public void closeFile(VirtualFile file) {
        ApplicationManager.getApplication().invokeAndWait(() -> {
            Editor editor;
            synchronized (this) {
                editor = editors.remove(file);
            }
            if (editor == null) return;
            // Leaves nothing selected even if other files stay open; IntelliJ selects another open
            // tab.
            if (selected == editor) selected = null;
            project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
        });
    }

    public synchronized VirtualFile[] getOpenFiles() {
        return editors.keySet().toArray(new VirtualFile[0]);
    }

    public synchronized boolean isFileOpen(VirtualFile file) {
        return editors.containsKey(file);
    }

    public Editor getSelectedTextEditor() {
        return selected;
    }
}
