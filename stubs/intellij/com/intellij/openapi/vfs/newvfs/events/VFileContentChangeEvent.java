// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
    public VFileContentChangeEvent(VirtualFile file) {
        super(file, file.getPath());
    }
}
