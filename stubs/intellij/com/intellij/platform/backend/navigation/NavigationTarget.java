// Stand-in for the IntelliJ Platform.
package com.intellij.platform.backend.navigation;

import com.intellij.model.Pointer;

public interface NavigationTarget {
    Pointer<? extends NavigationTarget> createPointer();

    NavigationRequest navigationRequest();
}
