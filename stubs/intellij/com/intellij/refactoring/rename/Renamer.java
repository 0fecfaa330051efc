// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.refactoring.rename;

/** One way to rename what is at the caret, offered to the user when there are several. */
public interface Renamer {
    String getPresentableText();

    void performRename();
}
