// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.hints;

public class SettingsKey<T> {
    private final String id;

    public SettingsKey(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
