// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application;

public abstract class WriteAction {
    public static <E extends Throwable> void run(Runnable action) { action.run(); }
}
