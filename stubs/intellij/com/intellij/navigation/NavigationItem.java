// Stand-in for the IntelliJ Platform.
package com.intellij.navigation;

public interface NavigationItem {
    String getName();
}
