// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.formatting.service;

import com.intellij.psi.PsiFile;

import java.util.Set;

public interface FormattingService {
    enum Feature { FORMAT_FRAGMENTS }

    Set<Feature> getFeatures();

    boolean canFormat(PsiFile file);
}
