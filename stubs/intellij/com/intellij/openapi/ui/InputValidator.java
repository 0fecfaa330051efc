// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ui;

public interface InputValidator {
}
