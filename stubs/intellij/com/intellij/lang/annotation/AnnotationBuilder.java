// Stand-in for the IntelliJ Platform.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;

public class AnnotationBuilder {
    private final AnnotationHolder holder;
    public TextRange range;
    public TextAttributesKey textAttributes;
    public String tooltip;

    AnnotationBuilder(AnnotationHolder holder) {
        this.holder = holder;
    }

    public AnnotationBuilder range(TextRange range) {
        this.range = range;
        return this;
    }

    public AnnotationBuilder textAttributes(TextAttributesKey key) {
        textAttributes = key;
        return this;
    }

    public AnnotationBuilder tooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /**
     * Appends this builder to the holder's list instead of building a platform Annotation.
     */
    public void create() {
        holder.annotations.add(this);
    }
}
