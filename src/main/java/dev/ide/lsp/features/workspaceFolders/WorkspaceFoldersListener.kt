/*
 * Sends didChangeWorkspaceFolders to servers when the project's content roots change. Each event
 * rebuilds the folder list from the directory content roots. For each configuration that
 * registered the feature, it compares that list with the one last sent to that server, or with
 * projectWorkspaceFolders for a server not yet seen.
 */
package dev.ide.lsp.features.workspaceFolders

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.openapi.roots.ProjectRootManager
import dev.ide.lsp.impl.WorkspaceFolders
import dev.ide.lsp.impl.projectWorkspaceFolders
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import org.eclipse.lsp4j.WorkspaceFolder
import org.eclipse.lsp4j.WorkspaceFoldersChangeEvent
import java.util.WeakHashMap

class WorkspaceFoldersListener(private val project: Project) : ModuleRootListener {
    /**
     * Weak keys let dropped configurations fall out of the map; every access is synchronized on
     * the map.
     */
    private val known = WeakHashMap<LanguageServerConfiguration<*>, List<WorkspaceFolder>>()

    override fun rootsChanged(event: ModuleRootEvent) = runReadAction {
        val folders = ProjectRootManager.getInstance(project).contentRoots.filter { it.isDirectory }.map(WorkspaceFolders::workspaceFolderOf)
        val initial = projectWorkspaceFolders(project)
        for (configuration in LanguageServerManager.getInstance(project).serverConfigurations()) {
            if (configuration.workspaceValues(ServerFeatures.Workspace.didChangeWorkspaceFolders).isEmpty()) continue
            // put stores the new list and returns the previous one in one step.
            val old = synchronized(known) { known.put(configuration, folders) } ?: initial
            // Added is new minus old and removed is old minus new: old [a, b] and new [b, c] send
            // added [c] and removed [a].
            if (old != folders) configuration.sendRequest(DidChangeWorkspaceFolders(WorkspaceFoldersChangeEvent(folders - old.toSet(), old - folders.toSet())))
        }
    }
}
