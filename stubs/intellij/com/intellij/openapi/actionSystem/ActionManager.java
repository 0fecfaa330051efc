// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginDescriptorLoader;

import java.util.List;
import java.util.Map;

public final class ActionManager {
    public static ActionManager getInstance() {
        return new ActionManager();
    }

    public AnAction getAction(String id) {
        for (Map<String, String> action : PluginDescriptorLoader.INSTANCE.extensions.getOrDefault("action", List.of())) {
            // New action per call; the platform reuses one instance.
            if (action.get("id").equals(id)) return (AnAction) PluginDescriptorLoader.instantiate(action.get("class"));
        }
        return null;
    }
}
