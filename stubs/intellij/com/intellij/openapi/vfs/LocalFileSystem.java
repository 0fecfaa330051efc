// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalFileSystem extends VirtualFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();
    private static final ExtensionPointName<AsyncFileListener> LISTENERS = new ExtensionPointName<>("com.intellij.vfs.asyncListener");
    final Map<String, VirtualFile> files = new ConcurrentHashMap<>();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    @Override
    public VirtualFile findFileByPath(String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        // Keys use the OS separator; IntelliJ paths always use forward slashes.
        String normalized = file.getAbsoluteFile().toPath().normalize().toString();
        return files.computeIfAbsent(normalized, p -> new VirtualFile(p));
    }

    public VirtualFile refreshAndFindFileByPath(String path) {
        // Does no refresh; every lookup here already reads the disk.
        return findFileByPath(path);
    }

    public VirtualFile findFileByIoFile(File file) {
        return findFileByPath(file.getPath());
    }

    interface Change<T> {
        T run() throws IOException;
    }

    /**
     * Calls every listener synchronously around the change, one event at a time.
     */
    static <T> T change(VFileEvent event, Change<T> change) throws IOException {
        List<AsyncFileListener.ChangeApplier> appliers = new ArrayList<>();
        for (AsyncFileListener listener : LISTENERS.getExtensionList()) {
            AsyncFileListener.ChangeApplier applier = listener.prepareChange(List.of(event));
            if (applier != null) appliers.add(applier);
        }
        for (AsyncFileListener.ChangeApplier applier : appliers) applier.beforeVfsChange();
        T result = change.run();
        for (AsyncFileListener.ChangeApplier applier : appliers) applier.afterVfsChange();
        return result;
    }

    void moved(VirtualFile file, String oldPath) {
        files.remove(oldPath);
        files.put(file.getPath(), file);
    }
}
