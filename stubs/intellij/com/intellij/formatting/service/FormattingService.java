// Stand-in for the IntelliJ Platform.
package com.intellij.formatting.service;

import com.intellij.psi.PsiFile;

import java.util.Set;

public interface FormattingService {
    enum Feature { FORMAT_FRAGMENTS }

    Set<Feature> getFeatures();

    boolean canFormat(PsiFile file);
}
