// Stand-in for the IntelliJ Platform.
package com.intellij.util.ui;

public final class JBUI {
    public static int scale(int i) {
        return i;
    }
}
