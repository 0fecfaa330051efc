// Stand-in for the IntelliJ Platform.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;

public interface FileViewProvider {
    Document getDocument();
}
