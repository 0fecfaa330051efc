package dev.j_a.ide.lsp.features.typeDefinition;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

// A UI action performed in an editor
// Each implementation asserts the EDT before touching UI
sealed interface TypeDefinitionAction permits ShowPopupAction, NavigatorAction {
    void perform(Project project, Editor editor);
}
