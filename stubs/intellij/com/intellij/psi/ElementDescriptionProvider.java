// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

public interface ElementDescriptionProvider {
    String getElementDescription(PsiElement element, ElementDescriptionLocation location);
}
