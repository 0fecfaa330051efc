// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public record SmartPsiFileRange(PsiFile file, RangeMarker marker) {
    public PsiFile getElement() {
        return file;
    }

    public TextRange getPsiRange() {
        return marker.isValid() ? marker.getTextRange() : null;
    }

    public Project getProject() {
        return file.getProject();
    }
}
