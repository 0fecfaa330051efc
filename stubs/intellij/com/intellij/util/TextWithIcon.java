// Stand-in for the IntelliJ Platform.
package com.intellij.util;

import javax.swing.Icon;

public final class TextWithIcon {
    private final String text;

    /**
     * Drops the icon, which the platform class keeps.
     */
    public TextWithIcon(String text, Icon icon) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
