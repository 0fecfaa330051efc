// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
    private final PsiElement element;
    protected CompositeAppearance myHighlightedText = new CompositeAppearance();

    protected HierarchyNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor, PsiElement element, boolean isBase) {
        // The parent descriptor is not passed on here, unlike the platform, which hands it to
        // NodeDescriptor.
        super(project);
        this.element = element;
    }

    public PsiElement getPsiElement() {
        return element;
    }

    @Override
    public PsiElement getElement() {
        return element;
    }

    public boolean isWasDeclaredAlwaysLeaf() {
        return false;
    }

    protected Icon getIcon(PsiElement element) {
        return null;
    }

    @Override
    public boolean update() {
        setIcon(getIcon(element));
        return true;
    }

    @Override
    public String toString() {
        return myHighlightedText.getText();
    }
}
