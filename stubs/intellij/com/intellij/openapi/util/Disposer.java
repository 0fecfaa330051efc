// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Disposer {
    private static final Map<Disposable, List<Disposable>> CHILDREN = new IdentityHashMap<>();

    private Disposer() {
    }

    public static Disposable newDisposable() {
        return () -> { };
    }

    public static synchronized void register(Disposable parent, Disposable child) {
        CHILDREN.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
    }

    public static void dispose(Disposable disposable) {
        List<Disposable> children;
        synchronized (Disposer.class) {
            children = CHILDREN.remove(disposable);
            for (List<Disposable> siblings : CHILDREN.values()) siblings.remove(disposable);
        }
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
        }
        // Runs again on every call; the platform disposes an object once.
        disposable.dispose();
    }
}
