// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
    private final String externalName;

    private TextAttributesKey(String externalName) {
        this.externalName = externalName;
    }

    public static TextAttributesKey createTextAttributesKey(String externalName) {
        return new TextAttributesKey(externalName);
    }

    /**
     * Drops the fallback, which IntelliJ uses when a color scheme defines no attributes for this
     * key.
     */
    public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
        return new TextAttributesKey(externalName);
    }

    public String getExternalName() {
        return externalName;
    }

    @Override
    public String toString() {
        return externalName;
    }
}
