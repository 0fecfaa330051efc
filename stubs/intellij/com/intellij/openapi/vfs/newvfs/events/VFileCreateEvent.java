// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
    private final VirtualFile parent;
    private final String childName;
    private final boolean directory;

    public VFileCreateEvent(VirtualFile parent, String childName, boolean directory) {
        super(null, parent.getPath() + "/" + childName);
        this.parent = parent;
        this.childName = childName;
        this.directory = directory;
    }

    @Override
    public VirtualFile getFile() {
        return parent.findChild(childName);
    }

    public boolean isDirectory() {
        return directory;
    }
}
