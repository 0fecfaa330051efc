// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

public abstract class ElementDescriptionLocation {
}
