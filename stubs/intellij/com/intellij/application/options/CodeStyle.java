// Stand-in for the IntelliJ Platform.
package com.intellij.application.options;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class CodeStyle {
    private static final CodeStyleSettings SETTINGS = new CodeStyleSettings();

    /**
     * Ignores the file and returns one shared default instance, unlike IntelliJ, which resolves
     * the file's own settings.
     */
    public static CodeStyleSettings getSettings(PsiFile file) {
        return SETTINGS;
    }
}
