// Stand-in for the IntelliJ Platform.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Notification {
    public static final List<Notification> SHOWN = new CopyOnWriteArrayList<>();
    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;

    public Notification(String groupId, String title, String content, NotificationType type) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    public void notify(Project project) {
        // This stub only prints the notification and records it in SHOWN; the platform shows it in
        // the IDE.
        System.out.println("[notification " + type + "] " + title + ": " + content);
        SHOWN.add(this);
    }
}
