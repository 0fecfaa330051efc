// Stand-in for the IntelliJ Platform.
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
