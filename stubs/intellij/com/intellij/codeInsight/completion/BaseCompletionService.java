// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.Key;

public class BaseCompletionService {
    public static final Key<Boolean> FORBID_WORD_COMPLETION = Key.create("FORBID_WORD_COMPLETION");
}
