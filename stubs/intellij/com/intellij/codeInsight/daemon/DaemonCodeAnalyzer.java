// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DaemonCodeAnalyzer {
    private final Project project;
    private final List<Object> restarts = new CopyOnWriteArrayList<>();

    public DaemonCodeAnalyzer(Project project) {
        this.project = project;
    }

    public static DaemonCodeAnalyzer getInstance(Project project) {
        return project.getService(DaemonCodeAnalyzer.class);
    }

    /**
     * Only records the call here, whereas IntelliJ restarts highlighting.
     */
    public void restart() {
        restarts.add(project);
    }

    public void restart(PsiFile file) {
        restarts.add(file);
    }

    public List<Object> getRestarts() {
        return restarts;
    }
}
