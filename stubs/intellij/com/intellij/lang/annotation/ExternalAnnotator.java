// Stand-in for the IntelliJ Platform.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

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
