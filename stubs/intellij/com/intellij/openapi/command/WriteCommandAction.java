// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        CommandProcessor.getInstance().executeCommand(project, runnable, "Write Command", null);
    }

    public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable) {
        CommandProcessor.getInstance().executeCommand(project, runnable, commandName, groupId);
    }
}
