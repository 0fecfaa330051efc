// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
    private final boolean rename;
    private final String newPath;

    public VFilePropertyChangeEvent(VirtualFile file, String propertyName, Object oldValue, Object newValue) {
        super(file, file.getPath());
        rename = VirtualFile.PROP_NAME.equals(propertyName);
        newPath = rename ? file.getParent().getPath() + "/" + newValue : getPath();
    }

    public boolean isRename() {
        return rename;
    }

    public String getOldPath() {
        return getPath();
    }

    public String getNewPath() {
        return newPath;
    }
}
