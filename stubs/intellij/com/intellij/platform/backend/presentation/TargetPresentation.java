// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.presentation;

public final class TargetPresentation {
    public final String presentableText;

    private TargetPresentation(String presentableText) {
        this.presentableText = presentableText;
    }

    /** The builder of the stand-in is the presentation itself. */
    public static TargetPresentation builder(String presentableText) {
        return new TargetPresentation(presentableText);
    }

    public TargetPresentation presentation() {
        return this;
    }
}
