// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.roots.ui.util;

import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class CompositeAppearance {
    public final List<String> texts = new ArrayList<>();
    private Icon icon;

    public static CompositeAppearance single(String text, SimpleTextAttributes attributes) {
        CompositeAppearance result = new CompositeAppearance();
        result.addText(text, attributes);
        return result;
    }

    public CompositeAppearance getEnding() {
        return this;
    }

    /**
     * Keeps only the text and drops the attributes.
     */
    public void addText(String text, SimpleTextAttributes attributes) {
        texts.add(text);
    }

    public String getText() {
        return String.join("", texts);
    }

    public Icon getIcon() {
        return icon;
    }
}
