// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
    private final DataContext dataContext;

    public AnActionEvent(DataContext dataContext) {
        this.dataContext = dataContext;
    }

    public <T> T getData(DataKey<T> key) {
        return key.getData(dataContext);
    }

    public Project getProject() {
        return getData(CommonDataKeys.PROJECT);
    }
}
