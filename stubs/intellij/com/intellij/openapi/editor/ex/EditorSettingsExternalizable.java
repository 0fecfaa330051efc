// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor.ex;

/** The IDE's default editor settings. */
public final class EditorSettingsExternalizable {
    private static final EditorSettingsExternalizable INSTANCE = new EditorSettingsExternalizable();

    public static EditorSettingsExternalizable getInstance() {
        return INSTANCE;
    }

    public boolean isEnsureNewLineAtEOF() {
        return false;
    }

    public boolean isRemoveTrailingBlankLines() {
        return false;
    }

    public String getStripTrailingSpaces() {
        return "Changed";
    }
}
