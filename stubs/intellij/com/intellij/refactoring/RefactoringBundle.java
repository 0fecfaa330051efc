// Stand-in for the IntelliJ Platform.
package com.intellij.refactoring;

import java.text.MessageFormat;
import java.util.Map;

public final class RefactoringBundle {
    private static final Map<String, String> MESSAGES = Map.of("rename.title", "Rename");

    public static String message(String key, Object... params) {
        return MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
    }
}
