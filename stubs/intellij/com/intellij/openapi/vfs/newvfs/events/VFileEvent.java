// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

public abstract class VFileEvent {
    private final VirtualFile file;
    private final String path;

    protected VFileEvent(VirtualFile file, String path) {
        this.file = file;
        this.path = path;
    }

    public VirtualFile getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public VirtualFileSystem getFileSystem() {
        // Always the local file system here, while the platform gives the file system of the
        // event's file.
        return LocalFileSystem.getInstance();
    }
}
