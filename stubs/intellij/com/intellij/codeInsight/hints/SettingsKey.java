// Stand-in for the IntelliJ Platform.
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
