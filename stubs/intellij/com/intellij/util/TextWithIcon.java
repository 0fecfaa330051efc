// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.util;

import javax.swing.Icon;

public final class TextWithIcon {
    private final String text;

    public TextWithIcon(String text, Icon icon) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
