// Stand-in for the IntelliJ Platform.
package com.intellij.find.usages.api;

import com.intellij.model.Pointer;

public interface SearchTarget {
    Pointer<? extends SearchTarget> createPointer();
}
