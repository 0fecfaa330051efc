// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiManager {
    private final Project project;

    public PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return project.getService(PsiManager.class);
    }

    public PsiFile findFile(VirtualFile file) {
        // A new PsiFile on each call, where the platform reuses one per file.
        return file.isValid() && !file.isDirectory() ? new PsiFile(project, file) : null;
    }
}
