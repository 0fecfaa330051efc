// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class Editor {
    private final Project project;
    private final VirtualFile virtualFile;
    private final Document document;
    private final CaretModel caretModel;
    private final SelectionModel selectionModel = new SelectionModel();

    public Editor(Project project, VirtualFile virtualFile, Document document) {
        this.project = project;
        this.virtualFile = virtualFile;
        this.document = document;
        this.caretModel = new CaretModel(document);
    }

    public @org.jetbrains.annotations.Nullable Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Fixed at 16 pixels; the platform derives it from the font.
     */
    public int getLineHeight() {
        return 16;
    }

    public CaretModel getCaretModel() {
        return caretModel;
    }

    /**
     * Always MAIN_EDITOR, whatever the editor is.
     */
    public EditorKind getEditorKind() {
        return EditorKind.MAIN_EDITOR;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }
}
