// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.command;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public final class CommandEvent {
    private final Project project;
    private final String commandName;
    private final Document document;

    public CommandEvent(Project project, String commandName, Document document) {
        this.project = project;
        this.commandName = commandName;
        this.document = document;
    }

    public Project getProject() {
        return project;
    }

    public String getCommandName() {
        return commandName;
    }

    public Document getDocument() {
        return document;
    }
}
