// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ui;

public class GraphicsConfig {
    public void restore() {
    }
}
