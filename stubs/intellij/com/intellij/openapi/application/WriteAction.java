// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

/** The stand-in has no write lock: the action runs now, on the caller's thread (the EDT by the IDE's rules). */
public abstract class WriteAction {
    public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
        action.run();
    }
}
