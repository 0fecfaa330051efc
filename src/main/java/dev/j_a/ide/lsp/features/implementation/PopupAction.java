/*
 * Shows an implementation result in a popup built beforehand and placed for the given editor. The
 * project argument is ignored, and show must run on the event dispatch thread.
 */
package dev.j_a.ide.lsp.features.implementation;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.util.concurrency.ThreadingAssertions;

final class PopupAction implements ImplementationAction {
    private final JBPopup popup;

    public PopupAction(JBPopup popup) {
        this.popup = popup;
    }

    public final JBPopup getPopup() {
        return this.popup;
    }

    @Override
    public void show(Project project, Editor editor) {
        ThreadingAssertions.assertEventDispatchThread();
        this.popup.showInBestPositionFor(editor);
    }
}
