// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.PluginDescriptorLoader;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.startup.ProjectActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    private final List<Project> openProjects = new CopyOnWriteArrayList<>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project[] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }

    public Project loadAndOpenProject(String path) throws InterruptedException {
        Project project = new Project(new File(path).getAbsolutePath());
        project.setInitialized();
        openProjects.add(project);
        for (Map<String, String> extension : PluginDescriptorLoader.INSTANCE.extensions.getOrDefault("com.intellij.postStartupActivity", List.of())) {
            ProjectActivity activity = (ProjectActivity) PluginDescriptorLoader.instantiate(extension.get("implementation"));
            // Runs each startup activity to completion before returning; IntelliJ runs them
            // asynchronously after the project opens.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> activity.execute(project, continuation));
        }
        return project;
    }

    public boolean closeAndDispose(Project project) {
        FileEditorManager editors = FileEditorManager.getInstance(project);
        for (var file : editors.getOpenFiles()) editors.closeFile(file);
        openProjects.remove(project);
        project.dispose();
        // Always true here; IntelliJ can return false when closing is vetoed.
        return true;
    }
}
