// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginDescriptorLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ExtensionPointName<T> {
    private final String name;
    private List<T> extensions;

    public ExtensionPointName(String name) {
        this.name = name;
    }

    public static <T> ExtensionPointName<T> create(String name) {
        return new ExtensionPointName<>(name);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<T> getExtensionList() {
        if (extensions == null) {
            extensions = new ArrayList<>();
            for (Map<String, String> attributes : PluginDescriptorLoader.INSTANCE.extensions.getOrDefault(name, List.of())) {
                // Yields named implementation instances, skipping classless entries; the platform
                // gives bean objects for bean extension points.
                String className = attributes.getOrDefault("implementationClass", attributes.getOrDefault("implementation", attributes.get("factoryClass")));
                if (className != null) extensions.add((T) PluginDescriptorLoader.instantiate(className));
            }
        }
        return extensions;
    }
}
