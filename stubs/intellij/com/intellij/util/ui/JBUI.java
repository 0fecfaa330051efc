// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.util.ui;

public final class JBUI {
    public static int scale(int i) {
        return i;
    }
}
