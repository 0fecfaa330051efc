// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.progress;

/** Cancellation reaches the library through coroutines in the stand-in, so there is nothing to check here. */
public abstract class ProgressManager {
    public static void checkCanceled() {
    }
}
