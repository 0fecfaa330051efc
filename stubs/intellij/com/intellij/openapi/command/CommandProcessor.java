// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public final class CommandProcessor {
    private static final CommandProcessor INSTANCE = new CommandProcessor();

    public static CommandProcessor getInstance() {
        return INSTANCE;
    }

    public void executeCommand(Project project, Runnable runnable, String name, Object groupId) {
        executeCommand(project, runnable, name, groupId, null);
    }

    public void executeCommand(Project project, Runnable runnable, String name, Object groupId, Document document) {
        // This stub moves the command to its own dispatch thread without undo tracking; the
        // platform runs it on the calling dispatch thread and records undo.
        ApplicationManager.getApplication().invokeAndWait(() -> {
            CommandEvent event = new CommandEvent(project, name, document);
            CommandListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(CommandListener.TOPIC);
            publisher.commandStarted(event);
            try {
                runnable.run();
            } finally {
                publisher.commandFinished(event);
            }
        });
    }
}
