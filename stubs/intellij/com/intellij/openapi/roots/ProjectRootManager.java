// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectRootManager {
    private final Project project;
    private final List<VirtualFile> roots = new CopyOnWriteArrayList<>();

    public ProjectRootManager(Project project) {
        this.project = project;
        roots.add(LocalFileSystem.getInstance().findFileByPath(project.getBasePath()));
    }

    public static ProjectRootManager getInstance(Project project) {
        return project.getService(ProjectRootManager.class);
    }

    public VirtualFile[] getContentRoots() {
        return roots.toArray(new VirtualFile[0]);
    }

    public void addContentRoot(VirtualFile root) {
        roots.add(root);
        // Fires rootsChanged alone, without the beforeRootsChange event the platform sends first.
        project.getMessageBus().syncPublisher(ModuleRootListener.TOPIC).rootsChanged(new ModuleRootEvent(project));
    }
}
