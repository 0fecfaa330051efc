/*
 * TypeDefinitionAction that hands navigation to an ImplementationNavigator given at construction;
 * perform asks it to navigate in the given project.
 */
package dev.j_a.ide.lsp.features.typeDefinition;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.ThreadingAssertions;

import dev.ide.lsp.impl.ImplementationNavigator;

// Hands the project to the navigator; must run on the EDT
final class NavigatorAction implements TypeDefinitionAction {

    public NavigatorAction(ImplementationNavigator navigator) {
        this.navigator = navigator;
    }

    private final ImplementationNavigator navigator;

    public final ImplementationNavigator getNavigator() {
        return navigator;
    }

    @Override
    public void perform(Project project, Editor editor) {
        // Fails when called off the event dispatch thread, before the navigator is reached.
        ThreadingAssertions.assertEventDispatchThread();
        // Goes through the getter rather than the field, which returns the same navigator.
        getNavigator().navigate(project, true);
    }
}
