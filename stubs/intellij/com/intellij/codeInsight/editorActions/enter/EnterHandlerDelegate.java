// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

public interface EnterHandlerDelegate {
    /**
     * Unlike IntelliJ, this stub lacks DefaultForceIndent and DefaultSkipIndent.
     */
    enum Result { Default, Continue, Stop }

    Result preprocessEnter(PsiFile file, Editor editor, Ref<Integer> caretOffset, Ref<Integer> caretAdvance, DataContext dataContext, EditorActionHandler originalHandler);

    Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext);
}
