// Stand-in for the IntelliJ Platform.
package com.intellij.ide.plugins;

import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentContainer {
    private final Map<String, String> declaredServices;
    private final List<String[]> declaredListeners;
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();
    private final Map<String, List<Object>> listeners = new LinkedHashMap<>();
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    private final MessageBus messageBus;

    protected ComponentContainer(Map<String, String> declaredServices, List<String[]> declaredListeners, MessageBus parentBus) {
        this.declaredServices = declaredServices;
        this.declaredListeners = declaredListeners;
        this.messageBus = new MessageBus(parentBus, this::declaredListenersOf);
    }

    public MessageBus getMessageBus() {
        return messageBus;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            // An undeclared service is built from the requested class itself, whereas the
            // platform's getService gives null for a class that was never registered.
            String implementation = declaredServices.getOrDefault(serviceClass.getName(), serviceClass.getName());
            service = PluginDescriptorLoader.instantiate(implementation, this, scope);
            services.put(serviceClass, service);
        }
        return (T) service;
    }

    private synchronized List<Object> declaredListenersOf(String topic) {
        List<Object> result = listeners.get(topic);
        if (result == null) {
            result = new ArrayList<>();
            for (String[] listener : declaredListeners) {
                if (listener[1].equals(topic)) result.add(PluginDescriptorLoader.instantiate(listener[0], this));
            }
            listeners.put(topic, result);
        }
        return result;
    }

    protected void disposeComponents() {
        List<Object> created;
        synchronized (this) {
            created = new ArrayList<>(services.values());
            services.clear();
        }
        for (int i = created.size() - 1; i >= 0; i--) {
            if (created.get(i) instanceof Disposable d) d.dispose();
        }
        CoroutineScopeKt.cancel(scope, null);
        messageBus.dispose();
    }
}
