// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileMoveEvent extends VFileEvent {
    private final String newPath;

    public VFileMoveEvent(VirtualFile file, VirtualFile newParent) {
        super(file, file.getPath());
        newPath = newParent.getPath() + "/" + file.getName();
    }

    public String getOldPath() {
        return getPath();
    }

    public String getNewPath() {
        return newPath;
    }
}
