// Stand-in for the IntelliJ Platform.
package com.intellij.lang.annotation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnnotationHolder {
    public final List<AnnotationBuilder> annotations = new CopyOnWriteArrayList<>();

    public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
        // Severity is dropped here, unlike the platform.
        return new AnnotationBuilder(this);
    }
}
