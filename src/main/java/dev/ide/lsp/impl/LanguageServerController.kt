/*
 * Tracks a project's language servers in two parallel lists, with a status and a client at the
 * same index. ensureStarted claims a slot for a descriptor under a lock, marks it waiting and
 * launches the client's start in the project's coroutine scope. Clients report back through
 * setStatus with their index. Only servers in the running state count as configurations.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.lifecycle.LifecycleService
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CopyOnWriteArrayList

class LanguageServerController(val project: Project) : LanguageServerManager, Disposable {
    private val statuses = CopyOnWriteArrayList<ServerStatus>()
    /**
     * Kept at the same index as statuses; entries are only ever appended, so indexes stay valid.
     */
    private val clients = CopyOnWriteArrayList<LanguageServerClientImpl>()

    override fun serverConfigurations(): Collection<LanguageServerConfiguration<*>> =
        statuses.filterIsInstance<ServerRunning<*>>().map { it.configuration }

    @Suppress("UNCHECKED_CAST")
    fun ensureStarted(descriptor: LanguageServerDescriptor<*>) {
        // The lock keeps the two lists growing together, so a new client gets the index of its
        // status.
        val client = synchronized(this) {
            if (project.isDisposed) return
            val index = statuses.indexOfFirst { it.descriptor.id == descriptor.id }
            if (index >= 0) {
                // Only an unstarted server is started again; waiting or running servers are left
                // alone, so repeated calls for one descriptor start it once.
                if (statuses[index] !is ServerUnstarted) return
                statuses[index] = ServerWaiting(descriptor, 0)
                clients[index]
            } else {
                statuses += ServerWaiting(descriptor, 0)
                // statuses.size - 1 is the slot just appended; the third server gets index 2.
                LanguageServerClientImpl(this, descriptor as LanguageServerDescriptor<LanguageServer>, statuses.size - 1).also { clients += it }
            }
        }
        // Launched outside the lock so the client's startup does not hold it.
        LifecycleService.projectScope(project).launch { client.start() }
    }

    fun statusAt(index: Int): ServerStatus = statuses[index]

    internal fun setStatus(index: Int, status: ServerStatus) {
        statuses[index] = status
    }

    suspend fun startServers(servers: List<ServerSuspended<LanguageServer>>) {
        for (server in servers) {
            // Servers not found in the status list are skipped.
            val index = statuses.indexOf(server)
            if (index >= 0) clients[index].initialize(server)
        }
    }

    suspend fun restartServer(waiting: ServerWaiting, descriptor: LanguageServerDescriptor<*>, serverIndex: Int) {
        // Starts again only if the slot still holds this exact waiting status, compared by
        // identity, for the same descriptor; a slot that has moved on is left alone.
        if (statuses[serverIndex] === waiting && statuses[serverIndex].descriptor.id == descriptor.id) clients[serverIndex].start()
    }

    suspend fun restart(id: LanguageServerConfigurationId) {
        val index = statuses.indexOfFirst { it.descriptor.id == id }
        if (index >= 0) clients[index].doRestart()
    }

    /**
     * Shuts down every client when the manager is disposed.
     */
    override fun dispose() {
        for (client in clients) client.shutdown()
    }

    companion object {
        fun getInstance(project: Project): LanguageServerController = LanguageServerManager.getInstance(project) as LanguageServerController
    }
}
