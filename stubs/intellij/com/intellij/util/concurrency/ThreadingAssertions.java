// Stand-in for the IntelliJ Platform.
package com.intellij.util.concurrency;

import com.intellij.openapi.application.ApplicationManager;

public final class ThreadingAssertions {
    private ThreadingAssertions() {
    }

    public static void assertEventDispatchThread() {
        if (!ApplicationManager.getApplication().isDispatchThread()) throw new IllegalStateException("Access is allowed from the EDT only");
    }

    public static void assertBackgroundThread() {
        if (ApplicationManager.getApplication().isDispatchThread()) throw new IllegalStateException("Access from the EDT is not allowed");
    }

    /**
     * These three check nothing; IntelliJ throws on the wrong lock state.
     */
    public static void assertReadAccess() {
    }

    public static void assertWriteAccess() {
    }

    public static void assertNoReadAccess() {
    }
}
