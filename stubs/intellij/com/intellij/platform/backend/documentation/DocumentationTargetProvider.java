// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.documentation;

import com.intellij.psi.PsiFile;

import java.util.List;

public interface DocumentationTargetProvider {
    List<? extends DocumentationTarget> documentationTargets(PsiFile file, int offset);
}
