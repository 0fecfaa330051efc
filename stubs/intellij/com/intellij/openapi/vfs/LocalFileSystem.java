// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.vfs;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Local files; one VirtualFile instance per path, kept while the file lives, so that a rename keeps its identity. */
public final class LocalFileSystem extends VirtualFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();
    final Map<String, VirtualFile> files = new ConcurrentHashMap<>();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    @Override
    public VirtualFile findFileByPath(String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        String normalized = file.getAbsoluteFile().toPath().normalize().toString();
        return files.computeIfAbsent(normalized, p -> new VirtualFile(p));
    }

    public VirtualFile refreshAndFindFileByPath(String path) {
        return findFileByPath(path);
    }

    public VirtualFile findFileByIoFile(File file) {
        return findFileByPath(file.getPath());
    }

    void moved(VirtualFile file, String oldPath) {
        files.remove(oldPath);
        files.put(file.getPath(), file);
    }
}
