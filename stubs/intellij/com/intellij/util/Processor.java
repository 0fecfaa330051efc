// Stand-in for the IntelliJ Platform.
package com.intellij.util;

public interface Processor<T> {
    boolean process(T t);
}
