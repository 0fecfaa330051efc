/*
 * Shows an implementation result by navigating with the held navigator rather than opening a
 * popup. The editor argument is ignored, and show must be called on the event dispatch thread.
 */
package dev.j_a.ide.lsp.features.implementation;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.ThreadingAssertions;

import dev.ide.lsp.impl.ImplementationNavigator;

final class NavigatorAction implements ImplementationAction {
    private final ImplementationNavigator navigator;

    public NavigatorAction(ImplementationNavigator navigator) {
        this.navigator = navigator;
    }

    public final ImplementationNavigator getNavigator() {
        return this.navigator;
    }

    @Override
    public void show(Project project, Editor editor) {
        // Asserts that the caller is on the event dispatch thread before navigating.
        ThreadingAssertions.assertEventDispatchThread();
        this.navigator.navigate(project, true);
    }
}
