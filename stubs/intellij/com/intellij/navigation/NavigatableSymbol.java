// Stand-in for the IntelliJ Platform.
package com.intellij.navigation;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.platform.backend.navigation.NavigationTarget;

import java.util.Collection;

public interface NavigatableSymbol extends Symbol {
    Collection<? extends NavigationTarget> getNavigationTargets(Project project);
}
