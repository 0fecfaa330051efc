/*
 * Runs when a project opens and subscribes a DocumentCommandListener for that project to IDE
 * command events.
 */
package dev.ide.lsp.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;

import dev.j_a.ide.lsp.lifecycle.LifecycleService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LifecycleStartupActivity implements ProjectActivity {

    @Override
    public Object execute(Project project, Continuation<? super Unit> continuation) {
        // In unit test mode nothing is subscribed and the activity returns at once.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            return Unit.INSTANCE;
        }
        // The connection is bound to the lifecycle service's project scope as its parent, so it
        // disconnects when that scope is disposed.
        project.getMessageBus().connect(LifecycleService.Companion.projectScope(project)).subscribe(CommandListener.TOPIC, new DocumentCommandListener(project));
        return Unit.INSTANCE;
    }
}
