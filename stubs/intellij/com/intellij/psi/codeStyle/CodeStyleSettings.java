// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

/** The IDE's defaults: indent with 4 spaces. */
public class CodeStyleSettings {
    public boolean useTabCharacter(FileType fileType) {
        return false;
    }

    public int getTabSize(FileType fileType) {
        return 4;
    }
}
