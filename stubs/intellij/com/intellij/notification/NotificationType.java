// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.notification;

public enum NotificationType {
    IDEA_MESSAGE, INFORMATION, WARNING, ERROR
}
