// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.ComponentContainer;
import com.intellij.ide.plugins.PluginDescriptorLoader;
import com.intellij.openapi.application.ApplicationManager;

public final class Project extends ComponentContainer {
    private final String name;
    private final String basePath;
    private volatile boolean initialized;
    private volatile boolean disposed;

    Project(String basePath) {
        super(PluginDescriptorLoader.INSTANCE.projectServices, PluginDescriptorLoader.INSTANCE.projectListeners,
            ApplicationManager.getApplication().getMessageBus());
        this.basePath = basePath;
        this.name = new java.io.File(basePath).getName();
    }

    public String getName() {
        return name;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * Always false in this stub, unlike the platform, whose default project answers true.
     */
    public boolean isDefault() {
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    void setInitialized() {
        initialized = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isOpen() {
        return initialized && !disposed;
    }

    void dispose() {
        disposed = true;
        disposeComponents();
    }

    @Override
    public String toString() {
        return "Project(" + basePath + ")";
    }
}
