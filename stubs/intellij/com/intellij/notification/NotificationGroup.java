// Stand-in for the IntelliJ Platform.
package com.intellij.notification;

public final class NotificationGroup {
    private final String displayId;

    NotificationGroup(String displayId) {
        this.displayId = displayId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public Notification createNotification(String title, String content, NotificationType type) {
        return new Notification(displayId, title, content, type);
    }
}
