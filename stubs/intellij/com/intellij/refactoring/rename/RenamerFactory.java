// Stand-in for the IntelliJ Platform.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;

import java.util.Collection;

public interface RenamerFactory {
    Collection<? extends Renamer> createRenamers(DataContext dataContext);
}
