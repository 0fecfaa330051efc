// Stand-in for the IntelliJ Platform.
package com.intellij.navigation;

public interface GotoClassContributor extends ChooseByNameContributor {
    String getQualifiedName(NavigationItem item);

    String getQualifiedNameSeparator();
}
