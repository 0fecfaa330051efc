// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class TypedHandlerDelegate {
    public enum Result { STOP, CONTINUE }

    public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
}
