// Stand-in for the IntelliJ Platform.
package com.intellij.ui;

public enum SimpleTextAttributes {
    REGULAR_ATTRIBUTES, ERROR_ATTRIBUTES
}
