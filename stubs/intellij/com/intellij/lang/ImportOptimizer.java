// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.lang;

import com.intellij.psi.PsiFile;

public interface ImportOptimizer {
    boolean supports(PsiFile file);

    Runnable processFile(PsiFile file);
}
