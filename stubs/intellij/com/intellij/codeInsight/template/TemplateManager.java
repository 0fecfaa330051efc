// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starting a template inserts its text at the caret and records the template. */
public class TemplateManager {
    public final List<Template> started = new CopyOnWriteArrayList<>();

    public static TemplateManager getInstance(Project project) {
        return project.getService(TemplateManager.class);
    }

    public Template createTemplate(String key, String group) {
        return new Template();
    }

    public void startTemplate(Editor editor, Template template) {
        started.add(template);
        editor.getDocument().insertString(editor.getCaretModel().getOffset(), template.getText());
    }
}
