// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.application;

/** No write lock in the stand-in: the action runs now. */
public abstract class WriteAction {
    public static <E extends Throwable> void run(Runnable action) { action.run(); }
}
