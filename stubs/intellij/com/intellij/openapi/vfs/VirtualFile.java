// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class VirtualFile {
    public static final String PROP_NAME = "name";
    private volatile String path;

    VirtualFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getPresentableName() {
        return getName();
    }

    public String getNameWithoutExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public String getUrl() {
        return new File(path).toURI().toString().replaceFirst("^file:/+", "file:///");
    }

    public VirtualFileSystem getFileSystem() {
        return LocalFileSystem.getInstance();
    }

    public boolean isDirectory() {
        return new File(path).isDirectory();
    }

    /**
     * Checks the disk on each call; in IntelliJ a deleted file stays invalid even if re-created.
     */
    public boolean isValid() {
        return new File(path).exists();
    }

    public boolean exists() {
        return isValid();
    }

    public VirtualFile getParent() {
        String parent = new File(path).getParent();
        return parent == null ? null : LocalFileSystem.getInstance().findFileByPath(parent);
    }

    public VirtualFile[] getChildren() {
        File[] children = new File(path).listFiles();
        if (children == null) return new VirtualFile[0];
        Arrays.sort(children);
        return Arrays.stream(children).map(LocalFileSystem.getInstance()::findFileByIoFile).toArray(VirtualFile[]::new);
    }

    public VirtualFile findChild(String name) {
        return LocalFileSystem.getInstance().findFileByPath(new File(path, name).getPath());
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public long getLength() {
        return new File(path).length();
    }

    public VirtualFile createChildData(Object requestor, String name) throws IOException {
        File child = new File(path, name);
        return LocalFileSystem.change(new VFileCreateEvent(this, name, false), () -> {
            if (!child.createNewFile()) throw new IOException("File already exists: " + child);
            return LocalFileSystem.getInstance().findFileByIoFile(child);
        });
    }

    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
        File child = new File(path, name);
        return LocalFileSystem.change(new VFileCreateEvent(this, name, true), () -> {
            if (!child.mkdir()) throw new IOException("Cannot create directory " + child);
            return LocalFileSystem.getInstance().findFileByIoFile(child);
        });
    }

    public void rename(Object requestor, String newName) throws IOException {
        LocalFileSystem.change(new VFilePropertyChangeEvent(this, PROP_NAME, getName(), newName), () -> moveTo(new File(new File(path).getParentFile(), newName)));
    }

    public void move(Object requestor, VirtualFile newParent) throws IOException {
        LocalFileSystem.change(new VFileMoveEvent(this, newParent), () -> moveTo(new File(newParent.getPath(), getName())));
    }

    private Object moveTo(File target) throws IOException {
        String oldPath = path;
        Files.move(new File(oldPath).toPath(), target.toPath());
        // Stores the OS-specific absolute path; IntelliJ paths use forward slashes.
        path = target.getAbsolutePath();
        LocalFileSystem.getInstance().moved(this, oldPath);
        return null;
    }

    public void delete(Object requestor) throws IOException {
        LocalFileSystem.change(new VFileDeleteEvent(this), () -> {
            try (var walk = Files.walk(new File(path).toPath())) {
                for (var p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
            }
            // Only this path leaves the cache; children stay cached, whereas IntelliJ invalidates
            // them too.
            return LocalFileSystem.getInstance().files.remove(path);
        });
    }

    public void setBinaryContent(byte[] content) throws IOException {
        LocalFileSystem.change(new VFileContentChangeEvent(this), () -> Files.write(new File(path).toPath(), content));
    }

    @Override
    public String toString() {
        return "file://" + path;
    }
}
