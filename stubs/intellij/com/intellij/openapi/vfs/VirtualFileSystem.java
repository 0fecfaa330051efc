// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
    public abstract VirtualFile findFileByPath(String path);

    public java.nio.file.Path getNioPath(VirtualFile file) {
        return java.nio.file.Path.of(file.getPath());
    }
}
