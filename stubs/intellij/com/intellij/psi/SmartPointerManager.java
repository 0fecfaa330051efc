// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public class SmartPointerManager {
    public static SmartPointerManager getInstance(Project project) {
        return project.getService(SmartPointerManager.class);
    }

    public SmartPsiFileRange createSmartPsiFileRangePointer(PsiFile file, TextRange range) {
        return new SmartPsiFileRange(file, range);
    }
}
