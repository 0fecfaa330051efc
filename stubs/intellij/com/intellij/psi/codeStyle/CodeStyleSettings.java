// Stand-in for the IntelliJ Platform.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

public class CodeStyleSettings {
    /**
     * Fixed values for every file type.
     */
    public boolean useTabCharacter(FileType fileType) {
        return false;
    }

    public int getTabSize(FileType fileType) {
        return 4;
    }
}
