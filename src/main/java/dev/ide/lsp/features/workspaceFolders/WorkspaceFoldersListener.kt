package dev.ide.lsp.features.workspaceFolders

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import dev.ide.lsp.impl.WorkspaceFolders
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import org.eclipse.lsp4j.WorkspaceFolder
import org.eclipse.lsp4j.WorkspaceFoldersChangeEvent
import java.util.WeakHashMap

/**
 * Tells the servers that take workspace folder changes (`workspace/didChangeWorkspaceFolders`) which of the project's
 * content roots were added or removed since the folders they know (at first the project folder sent in `initialize`).
 */
class WorkspaceFoldersListener(private val project: Project) : ModuleRootListener {
    private val known = WeakHashMap<LanguageServerConfiguration<*>, List<WorkspaceFolder>>()

    override fun rootsChanged(event: ModuleRootEvent) {
        val folders = runReadAction { ProjectRootManager.getInstance(project).contentRoots.filter { it.isDirectory }.map(WorkspaceFolders::workspaceFolderOf) }
        val initial = runReadAction { listOfNotNull(project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) }).map(WorkspaceFolders::workspaceFolderOf) }
        for (configuration in LanguageServerManager.getInstance(project).serverConfigurations()) {
            if (configuration.workspaceValues(ServerFeatures.Workspace.didChangeWorkspaceFolders).isEmpty()) continue
            val old = synchronized(known) { known.put(configuration, folders) } ?: initial
            val added = folders - old.toSet()
            val removed = old - folders.toSet()
            if (added.isNotEmpty() || removed.isNotEmpty()) {
                configuration.sendRequest(DidChangeWorkspaceFolders(WorkspaceFoldersChangeEvent(added, removed)))
            }
        }
    }
}
