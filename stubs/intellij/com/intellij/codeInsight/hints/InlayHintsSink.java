// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.InlayPresentation;

import java.util.ArrayList;
import java.util.List;

public class InlayHintsSink {
    public final List<Integer> offsets = new ArrayList<>();
    public final List<InlayPresentation> presentations = new ArrayList<>();

    /**
     * Records only the offset and presentation; both placement flags are ignored.
     */
    public void addInlineElement(int offset, boolean relatesToPrecedingText, InlayPresentation presentation, boolean placeAtTheEndOfLine) {
        offsets.add(offset);
        presentations.add(presentation);
    }
}
