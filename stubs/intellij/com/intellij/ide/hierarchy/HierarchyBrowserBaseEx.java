// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class HierarchyBrowserBaseEx implements HierarchyBrowser {
    public record Node(NodeDescriptor<?> descriptor, String text, List<Node> children) {
    }

    protected final Project myProject;
    private final PsiElement element;
    public Node shown;

    protected HierarchyBrowserBaseEx(Project project, PsiElement element) {
        myProject = project;
        this.element = element;
    }

    protected abstract HierarchyTreeStructure createHierarchyTreeStructure(String type, PsiElement psiElement);

    protected abstract Comparator<NodeDescriptor<?>> getComparator();

    public void changeView(String typeName) {
        HierarchyTreeStructure structure = createHierarchyTreeStructure(typeName, element);
        structure.myBaseDescriptor.update();
        // This stub builds a fixed three-level snapshot into shown, while the platform shows a
        // lazily expanded Swing tree.
        shown = node(structure, structure.myBaseDescriptor, 3);
    }

    private Node node(HierarchyTreeStructure structure, HierarchyNodeDescriptor descriptor, int levels) {
        Object[] elements = levels > 0 ? structure.buildChildren(descriptor) : new Object[0];
        for (Object child : elements) ((NodeDescriptor<?>) child).update();
        Arrays.sort(elements, (a, b) -> getComparator().compare((NodeDescriptor<?>) a, (NodeDescriptor<?>) b));
        List<Node> children = new ArrayList<>();
        for (Object child : elements) children.add(node(structure, (HierarchyNodeDescriptor) child, levels - 1));
        return new Node(descriptor, descriptor.toString(), children);
    }
}
