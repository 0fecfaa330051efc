// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.find.usages.api;

import com.intellij.model.Pointer;

public interface SearchTarget {
    Pointer<? extends SearchTarget> createPointer();
}
