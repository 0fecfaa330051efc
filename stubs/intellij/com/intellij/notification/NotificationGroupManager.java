// Stand-in for the IntelliJ Platform.
package com.intellij.notification;

import com.intellij.ide.plugins.PluginDescriptorLoader;

import java.util.List;
import java.util.Map;

public final class NotificationGroupManager {
    private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

    public static NotificationGroupManager getInstance() {
        return INSTANCE;
    }

    public NotificationGroup getNotificationGroup(String groupId) {
        for (Map<String, String> group : PluginDescriptorLoader.INSTANCE.extensions.getOrDefault("com.intellij.notificationGroup", List.of())) {
            // Makes a new group per call; the platform reuses one.
            if (groupId.equals(group.get("id"))) return new NotificationGroup(groupId);
        }
        return null;
    }
}
