// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;

public interface ModuleRootListener {
    Topic<ModuleRootListener> TOPIC = new Topic<>(ModuleRootListener.class);

    default void rootsChanged(ModuleRootEvent event) {
    }
}
