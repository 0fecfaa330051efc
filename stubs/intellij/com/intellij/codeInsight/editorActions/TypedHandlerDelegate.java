// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Told of each character typed into an editor, after it was inserted. */
public abstract class TypedHandlerDelegate {
    public enum Result { STOP, CONTINUE, DEFAULT }

    public Result charTyped(char c, Project project, Editor editor, PsiFile file) {
        return Result.CONTINUE;
    }

    public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
        return Result.CONTINUE;
    }
}
