// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.lang.annotation;

public class HighlightSeverity {
    public final String myName;

    public HighlightSeverity(String name) {
        myName = name;
    }
}
