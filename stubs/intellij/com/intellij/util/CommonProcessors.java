// Stand-in for the IntelliJ Platform.
package com.intellij.util;

public final class CommonProcessors {
    public static class FindFirstProcessor<T> implements Processor<T> {
        private T found;

        @Override
        public boolean process(T t) {
            found = t;
            return false;
        }

        public T getFoundValue() {
            return found;
        }
    }
}
