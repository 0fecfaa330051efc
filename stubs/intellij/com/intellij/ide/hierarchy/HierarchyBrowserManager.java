// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;

public final class HierarchyBrowserManager {
    public static final class State {
        public boolean SORT_ALPHABETICALLY;
    }

    private final State state = new State();

    public static HierarchyBrowserManager getInstance(Project project) {
        return project.getService(HierarchyBrowserManager.class);
    }

    public State getState() {
        return state;
    }
}
