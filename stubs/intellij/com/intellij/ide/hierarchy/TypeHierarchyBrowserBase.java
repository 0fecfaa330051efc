// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class TypeHierarchyBrowserBase extends HierarchyBrowserBaseEx {
    protected TypeHierarchyBrowserBase(Project project, PsiElement element) {
        super(project, element);
    }

    public static String getSupertypesHierarchyType() {
        return "Supertypes";
    }
}
