// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.ide.hierarchy;

import com.intellij.psi.PsiElement;

public class NotImplementedHierarchyBrowser implements HierarchyBrowser {
    public NotImplementedHierarchyBrowser(PsiElement element) {
    }
}
