// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.documentation;

import com.intellij.model.Pointer;

public interface DocumentationSymbol {
    Pointer<? extends DocumentationSymbol> createPointer();

    DocumentationTarget getDocumentationTarget();
}
