// Stand-in for the IntelliJ Platform.
package com.intellij.ide.hierarchy;

public interface HierarchyBrowser {
}
