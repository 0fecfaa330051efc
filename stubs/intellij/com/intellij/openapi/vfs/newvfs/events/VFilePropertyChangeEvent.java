// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class VFilePropertyChangeEvent extends VFileEvent {
    private final String propertyName;
    private final Object newValue;

    public VFilePropertyChangeEvent(VirtualFile file, String propertyName, Object oldValue, Object newValue) {
        super(file, file.getPath());
        this.propertyName = propertyName;
        this.newValue = newValue;
    }

    public boolean isRename() {
        return VirtualFile.PROP_NAME.equals(propertyName);
    }

    public String getOldPath() {
        return getPath();
    }

    public String getNewPath() {
        return isRename() ? new File(new File(getPath()).getParent(), (String) newValue).getPath() : getPath();
    }
}
