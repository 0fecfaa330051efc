// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.lang.annotation;

import java.util.ArrayList;
import java.util.List;

public class AnnotationHolder {
    public final List<AnnotationBuilder> annotations = new ArrayList<>();

    public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
        return new AnnotationBuilder(this);
    }
}
