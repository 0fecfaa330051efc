// Stand-in for the IntelliJ Platform.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class MessageBus {
    private final MessageBus parent;
    private final List<MessageBus> children = new CopyOnWriteArrayList<>();
    final List<MessageBusConnection> connections = new CopyOnWriteArrayList<>();
    private final Function<String, List<Object>> declaredListeners;
    private volatile boolean disposed;

    public MessageBus(MessageBus parent, Function<String, List<Object>> declaredListeners) {
        this.parent = parent;
        this.declaredListeners = declaredListeners;
        if (parent != null) parent.children.add(this);
    }

    public MessageBusConnection connect() {
        MessageBusConnection connection = new MessageBusConnection(this);
        connections.add(connection);
        return connection;
    }

    public MessageBusConnection connect(Disposable parentDisposable) {
        MessageBusConnection connection = connect();
        Disposer.register(parentDisposable, connection);
        return connection;
    }

    public MessageBusConnection connect(CoroutineScope scope) {
        MessageBusConnection connection = connect();
        Job job = scope.getCoroutineContext().get(Job.Key);
        if (job != null) job.invokeOnCompletion(cause -> { connection.disconnect(); return kotlin.Unit.INSTANCE; });
        return connection;
    }

    @SuppressWarnings("unchecked")
    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        // Builds a new proxy on each call, while the platform caches one publisher per topic.
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (Object listener : listeners(topic)) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return null;
        });
    }

    private List<Object> listeners(Topic<?> topic) {
        List<Object> result = new ArrayList<>();
        if (disposed) return result;
        result.addAll(declaredListeners.apply(topic.getListenerClass().getName()));
        for (MessageBusConnection connection : connections) result.addAll(connection.handlersOf(topic));
        for (MessageBus child : children) result.addAll(child.listeners(topic));
        return result;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
        connections.clear();
        // Leaves child buses undisposed, whereas the platform disposes them with their parent.
        if (parent != null) parent.children.remove(this);
    }
}
