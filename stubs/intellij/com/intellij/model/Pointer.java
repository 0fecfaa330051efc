// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.model;

public interface Pointer<T> {
    T dereference();

    static <T> Pointer<T> hardPointer(T value) { return () -> value; }
}
