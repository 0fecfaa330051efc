// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
    private final String name;

    public TextAttributesKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
