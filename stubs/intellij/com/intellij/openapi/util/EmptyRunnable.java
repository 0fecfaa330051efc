// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.util;

public final class EmptyRunnable implements Runnable {
    private static final EmptyRunnable INSTANCE = new EmptyRunnable();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
    }
}
