// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface InlayHintsCollector {
    boolean collect(PsiElement element, Editor editor, InlayHintsSink sink);
}
