/*
 * Shows an implementation result either as a popup or by direct navigation; only those two classes
 * may implement it.
 */
package dev.j_a.ide.lsp.features.implementation;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

sealed interface ImplementationAction permits PopupAction, NavigatorAction {
    void show(Project project, Editor editor);
}
