// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.util.concurrency;

import com.intellij.openapi.application.ApplicationManager;

/** Checks only which thread runs: the stand-in has no read/write lock, so the access assertions hold everywhere. */
public final class ThreadingAssertions {
    private ThreadingAssertions() {
    }

    public static void assertEventDispatchThread() {
        if (!ApplicationManager.getApplication().isDispatchThread()) throw new IllegalStateException("Access is allowed from the EDT only");
    }

    public static void assertBackgroundThread() {
        if (ApplicationManager.getApplication().isDispatchThread()) throw new IllegalStateException("Access from the EDT is not allowed");
    }

    public static void assertReadAccess() {
    }

    public static void assertWriteAccess() {
    }

    public static void assertNoReadAccess() {
    }
}
