/*
 * TypeDefinitionAction wrapping a JBPopup built beforehand; perform places that same popup in the
 * best position for the given editor.
 */
package dev.j_a.ide.lsp.features.typeDefinition;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.util.concurrency.ThreadingAssertions;

// Shows a popup in the editor
// showInBestPositionFor must run on the EDT
final class ShowPopupAction implements TypeDefinitionAction {

    public ShowPopupAction(JBPopup popup) {
        this.popup = popup;
    }

    private final JBPopup popup;

    public final JBPopup getPopup() {
        return popup;
    }

    @Override
    public void perform(Project project, Editor editor) {
        // Checks the thread first, so a call from a background thread fails before the popup is
        // touched.
        ThreadingAssertions.assertEventDispatchThread();
        getPopup().showInBestPositionFor(editor);
    }
}
