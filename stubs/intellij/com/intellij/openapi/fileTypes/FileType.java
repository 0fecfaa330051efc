// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.fileTypes;

public interface FileType {
    String getDefaultExtension();
}
