// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application;

import com.intellij.ide.plugins.ComponentContainer;
import com.intellij.ide.plugins.PluginDescriptorLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Application extends ComponentContainer {
    private final Thread[] edt = new Thread[1];
    private final ExecutorService edtExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EDT (stand-in)");
        t.setDaemon(true);
        edt[0] = t;
        return t;
    });
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ApplicationImpl pooled thread (stand-in)");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean unitTestMode;

    Application() {
        super(PluginDescriptorLoader.INSTANCE.applicationServices, PluginDescriptorLoader.INSTANCE.applicationListeners, null);
    }

    public boolean isDispatchThread() {
        return Thread.currentThread() == edt[0];
    }

    public void invokeLater(Runnable runnable) {
        edtExecutor.execute(runnable);
    }

    public void invokeLater(Runnable runnable, ModalityState state) {
        edtExecutor.execute(runnable);
    }

    public void invokeAndWait(Runnable runnable) {
        if (isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            edtExecutor.submit(runnable).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new RuntimeException(e.getCause());
        }
    }

    public Future<?> executeOnPooledThread(Runnable runnable) {
        return pool.submit(runnable);
    }

    public <T> Future<T> executeOnPooledThread(Callable<T> callable) {
        return pool.submit(callable);
    }

    public void runWriteAction(Runnable runnable) {
        // This stub moves the runnable to its own dispatch thread and waits, whereas the platform
        // requires the caller to be on the dispatch thread already.
        invokeAndWait(runnable);
    }

    public boolean isReadAccessAllowed() {
        // Always true here; the platform allows reads only on the dispatch thread or inside a read
        // action.
        return true;
    }

    public boolean isWriteAccessAllowed() {
        return isDispatchThread();
    }

    public boolean isUnitTestMode() {
        return unitTestMode;
    }

    public void setUnitTestMode(boolean unitTestMode) {
        this.unitTestMode = unitTestMode;
    }
}
