// Stand-in for the IntelliJ Platform.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

public final class UsageType {
    private final Supplier<String> description;

    public UsageType(Supplier<String> description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description.get();
    }
}
