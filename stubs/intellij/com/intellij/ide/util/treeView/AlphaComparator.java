// Stand-in for the IntelliJ Platform.
package com.intellij.ide.util.treeView;

import java.util.Comparator;

public class AlphaComparator implements Comparator<NodeDescriptor<?>> {
    /**
     * Not shared, unlike the platform singleton.
     */
    public static AlphaComparator getInstance() {
        return new AlphaComparator();
    }

    @Override
    public int compare(NodeDescriptor<?> a, NodeDescriptor<?> b) {
        return a.toString().compareTo(b.toString());
    }
}
