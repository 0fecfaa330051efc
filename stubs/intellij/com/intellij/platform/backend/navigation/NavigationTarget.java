// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.navigation;

import com.intellij.model.Pointer;

public interface NavigationTarget {
    Pointer<? extends NavigationTarget> createPointer();

    NavigationRequest navigationRequest();
}
