// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** The highlighting pass calls collectInformation, doAnnotate, then apply. */
public abstract class ExternalAnnotator<I, R> {
    public boolean isDumbAware() {
        return false;
    }

    public I collectInformation(PsiFile file, Editor editor, boolean hasErrors) {
        return null;
    }

    public R doAnnotate(I collectedInfo) {
        return null;
    }

    public void apply(PsiFile file, R annotationResult, AnnotationHolder holder) {
    }
}
