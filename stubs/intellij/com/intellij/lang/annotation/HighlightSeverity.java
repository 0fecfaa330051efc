// Stand-in for the IntelliJ Platform.
package com.intellij.lang.annotation;

public class HighlightSeverity {
    public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION");
    public final String myName;

    public HighlightSeverity(String name) {
        myName = name;
    }
}
