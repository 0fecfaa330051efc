// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.util;

public interface Condition<T> {
    boolean value(T t);
}
