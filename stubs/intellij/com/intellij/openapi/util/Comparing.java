// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
