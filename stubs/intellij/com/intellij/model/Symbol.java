// Stand-in for the IntelliJ Platform.
package com.intellij.model;

public interface Symbol {
}
