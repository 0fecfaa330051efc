// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;

public abstract class HierarchyTreeStructure {
    protected final Project myProject;
    protected final HierarchyNodeDescriptor myBaseDescriptor;

    protected HierarchyTreeStructure(Project project, HierarchyNodeDescriptor baseDescriptor) {
        myProject = project;
        myBaseDescriptor = baseDescriptor;
    }

    protected abstract Object[] buildChildren(HierarchyNodeDescriptor descriptor);
}
