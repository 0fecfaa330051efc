// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoPopupController {
    public final List<Editor> scheduled = new CopyOnWriteArrayList<>();

    public static AutoPopupController getInstance(Project project) { return project.getService(AutoPopupController.class); }

    /**
     * Only records the editor, whereas IntelliJ schedules a completion popup.
     */
    public void scheduleAutoPopup(Editor editor) { scheduled.add(editor); }
}
