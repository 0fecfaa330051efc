// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
    private final Project project;
    private final VirtualFile file;
    private final int offset;
    private final int line;
    private final int column;

    public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
        this(project, file, offset, -1, -1);
    }

    public OpenFileDescriptor(Project project, VirtualFile file, int logicalLine, int logicalColumn) {
        this(project, file, -1, logicalLine, logicalColumn);
    }

    private OpenFileDescriptor(Project project, VirtualFile file, int offset, int line, int column) {
        this.project = project;
        this.file = file;
        this.offset = offset;
        this.line = line;
        this.column = column;
    }

    public VirtualFile getFile() {
        return file;
    }

    public int getOffset(Document document) {
        if (offset >= 0) return Math.min(offset, document.getTextLength());
        if (line >= document.getLineCount()) return document.getTextLength();
        // Column counts characters; the platform's logical column widens tabs.
        return Math.min(document.getLineStartOffset(line) + column, document.getLineEndOffset(line));
    }

    public void navigate(boolean requestFocus) {
        FileEditorManager.getInstance(project).openTextEditor(this, requestFocus);
    }
}
