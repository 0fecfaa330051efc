// Stand-in for the IntelliJ Platform.
package com.intellij.platform.backend.navigation;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface NavigationRequest {
    void navigate(boolean requestFocus);

    static NavigationRequest sourceNavigationRequest(Project project, VirtualFile file, int offset) {
        return focus -> new OpenFileDescriptor(project, file, offset).navigate(focus);
    }
}
