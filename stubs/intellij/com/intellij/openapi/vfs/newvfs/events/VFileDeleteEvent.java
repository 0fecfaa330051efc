// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
    public VFileDeleteEvent(VirtualFile file) {
        super(file, file.getPath());
    }
}
