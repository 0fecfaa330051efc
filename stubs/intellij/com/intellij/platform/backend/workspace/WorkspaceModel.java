// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

public class WorkspaceModel {
    private final VirtualFileUrlManager virtualFileUrlManager = new VirtualFileUrlManager();

    public static WorkspaceModel getInstance(Project project) {
        return project.getService(WorkspaceModel.class);
    }

    public VirtualFileUrlManager getVirtualFileUrlManager() {
        return virtualFileUrlManager;
    }
}
