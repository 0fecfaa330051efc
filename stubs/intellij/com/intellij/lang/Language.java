// Stand-in for the IntelliJ Platform.
package com.intellij.lang;

import java.util.Collection;
import java.util.List;

public abstract class Language {
    public static final Language ANY = new Language() {
    };

    public static Collection<Language> getRegisteredLanguages() {
        // Only ANY is listed, unlike the platform.
        return List.of(ANY);
    }
}
