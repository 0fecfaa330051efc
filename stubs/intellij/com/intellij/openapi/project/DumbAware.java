// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.project;

public interface DumbAware {
}
