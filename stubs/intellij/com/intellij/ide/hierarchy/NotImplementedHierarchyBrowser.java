// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.psi.PsiElement;

public class NotImplementedHierarchyBrowser implements HierarchyBrowser {
    public NotImplementedHierarchyBrowser(PsiElement element) {
    }
}
