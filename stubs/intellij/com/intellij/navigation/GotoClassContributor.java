// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.navigation;

public interface GotoClassContributor extends ChooseByNameContributor {
    String getQualifiedName(NavigationItem item);

    String getQualifiedNameSeparator();
}
