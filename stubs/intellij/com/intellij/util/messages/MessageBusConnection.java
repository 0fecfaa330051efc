// Stand-in for the IntelliJ Platform.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBusConnection implements Disposable {
    private final MessageBus bus;
    private final Map<Topic<?>, List<Object>> handlers = new ConcurrentHashMap<>();

    MessageBusConnection(MessageBus bus) {
        this.bus = bus;
    }

    public <L> void subscribe(Topic<L> topic, L handler) {
        handlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
    }

    List<Object> handlersOf(Topic<?> topic) {
        List<Object> list = handlers.get(topic);
        return list == null ? new ArrayList<>() : list;
    }

    public void disconnect() {
        bus.connections.remove(this);
        handlers.clear();
    }

    @Override
    public void dispose() {
        disconnect();
    }
}
