// Stand-in for the IntelliJ Platform.
package com.intellij.lang;

public interface ASTNode {
}
