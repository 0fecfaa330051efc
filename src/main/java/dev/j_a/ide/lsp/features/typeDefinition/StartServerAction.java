package dev.j_a.ide.lsp.features.typeDefinition;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.ThreadingAssertions;

import dev.ide.lsp.impl.ImplementationNavigator;

// Hands the project to the navigator; must run on the EDT
final class StartServerAction implements TypeDefinitionAction {

    public StartServerAction(ImplementationNavigator launcher) {
        this.launcher = launcher;
    }

    private final ImplementationNavigator launcher;

    public final ImplementationNavigator getLauncher() {
        return launcher;
    }

    @Override
    public void perform(Project project, Editor editor) {
        ThreadingAssertions.assertEventDispatchThread();
        getLauncher().navigate(project, true);
    }
}
