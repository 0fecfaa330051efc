// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.ex;

public final class EditorSettingsExternalizable {
    private static final EditorSettingsExternalizable INSTANCE = new EditorSettingsExternalizable();

    public static EditorSettingsExternalizable getInstance() {
        return INSTANCE;
    }

    /**
     * These getters return fixed values here; IntelliJ returns the user's editor settings.
     */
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
