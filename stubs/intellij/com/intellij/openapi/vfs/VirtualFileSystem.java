// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
    public abstract VirtualFile findFileByPath(String path);

    public java.nio.file.Path getNioPath(VirtualFile file) {
        // Gives a path for any file here, while the platform's base class returns null.
        return java.nio.file.Path.of(file.getPath());
    }
}
