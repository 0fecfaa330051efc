// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

public interface HierarchyProvider {
    PsiElement getTarget(DataContext dataContext);

    HierarchyBrowser createHierarchyBrowser(PsiElement target);

    void browserActivated(HierarchyBrowser hierarchyBrowser);
}
