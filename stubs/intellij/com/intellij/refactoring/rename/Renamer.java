// Stand-in for the IntelliJ Platform.
package com.intellij.refactoring.rename;

public interface Renamer {
    String getPresentableText();

    void performRename();
}
