// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.psi;

public interface ElementDescriptionProvider {
    String getElementDescription(PsiElement element, ElementDescriptionLocation location);
}
