// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.usages;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface UsageTargetProvider {
    UsageTarget[] getTargets(Editor editor, PsiFile file);
}
