// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

/** Records what the lookup would list, in the order the elements were added. */
public class CompletionResultSet {
    public final List<LookupElement> elements = new ArrayList<>();
    public boolean stopped;
    public boolean restartOnAnyPrefixChange;

    public void addElement(LookupElement element) {
        elements.add(element);
    }

    public void stopHere() {
        stopped = true;
    }

    public void restartCompletionOnAnyPrefixChange() {
        restartOnAnyPrefixChange = true;
    }

    public void startBatch() {
    }

    public void endBatch() {
    }
}
