// Stand-in for the IntelliJ Platform.
package com.intellij.lang;

import com.intellij.psi.PsiFile;

public interface ImportOptimizer {
    boolean supports(PsiFile file);

    Runnable processFile(PsiFile file);
}
