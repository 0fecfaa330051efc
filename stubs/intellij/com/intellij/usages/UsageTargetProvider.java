// Stand-in for the IntelliJ Platform.
package com.intellij.usages;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface UsageTargetProvider {
    UsageTarget[] getTargets(Editor editor, PsiFile file);
}
