// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface HighlightUsagesHandlerFactory {
    HighlightUsagesHandlerBase<?> createHighlightUsagesHandler(Editor editor, PsiFile file);
}
