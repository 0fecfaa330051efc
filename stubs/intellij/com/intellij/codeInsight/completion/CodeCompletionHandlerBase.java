// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.Key;

public class CodeCompletionHandlerBase {
    /** Set on an item whose insert handler inserts it all: the lookup string is not typed in first. */
    public static final Key<Boolean> DIRECT_INSERTION = Key.create("CodeCompletionHandlerBase.directInsertion");
}
