// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;

public interface ModuleRootListener {
    Topic<ModuleRootListener> TOPIC = new Topic<>(ModuleRootListener.class);

    default void rootsChanged(ModuleRootEvent event) {
    }
}
