// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.refactoring;

import java.text.MessageFormat;
import java.util.Map;

/** The few platform refactoring texts this project uses. */
public final class RefactoringBundle {
    private static final Map<String, String> MESSAGES = Map.of("rename.title", "Rename");

    public static String message(String key, Object... params) {
        return MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
    }
}
