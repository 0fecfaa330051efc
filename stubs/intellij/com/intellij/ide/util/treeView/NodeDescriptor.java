// Stand-in for the IntelliJ Platform.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import java.awt.Color;

/**
 * Has no toString override, unlike the platform class, which returns the node name.
 */
public abstract class NodeDescriptor<E> {
    private final Project project;
    protected Color myColor;
    private Icon icon;
    private int index;

    protected NodeDescriptor(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public abstract boolean update();

    public abstract E getElement();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
