// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util;

public final class Ref<T> {
    private T value;

    public Ref(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
