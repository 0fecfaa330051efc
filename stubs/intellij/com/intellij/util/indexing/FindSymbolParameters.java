// Stand-in for the IntelliJ Platform.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;

public class FindSymbolParameters {
    private final String completePattern;
    private final Project project;

    private FindSymbolParameters(String completePattern, Project project) {
        this.completePattern = completePattern;
        this.project = project;
    }

    public static FindSymbolParameters wrap(String pattern, Project project, boolean searchInLibraries) {
        // Drops searchInLibraries, which IntelliJ uses to choose the search scope.
        return new FindSymbolParameters(pattern, project);
    }

    public String getCompletePattern() {
        return completePattern;
    }

    public Project getProject() {
        return project;
    }
}
