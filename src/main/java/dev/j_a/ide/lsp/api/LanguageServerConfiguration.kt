package dev.j_a.ide.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeature
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.services.LanguageServer

/**
 * One running language server as the features see it.
 */
interface LanguageServerConfiguration<T : LanguageServer> {
    val id: LanguageServerConfigurationId
    val project: Project
    val descriptor: LanguageServerDescriptor<T>
    val positionEncoding: PositionEncoding
    val server: SuspendingIdeLanguageServer

    /** True if the server handles the file and offers the feature (statically or by registration), and the client feature is on. */
    fun isSupported(file: VirtualFile?, serverFeature: ServerFeature<*>, clientFeature: ClientFeature? = null): Boolean

    fun <V> getValueIfSupported(file: VirtualFile?, serverFeature: ServerFeature<V>, clientFeature: ClientFeature?): V?

    /** The values of a workspace feature, one per way it was offered (statically or by each registration). */
    fun <V> workspaceValues(serverFeature: ServerFeature<V>): List<V>

    /** Sends in the server's scope without waiting; failures are logged. */
    fun sendRequest(block: suspend SuspendingIdeLanguageServer.() -> Unit)

    /** Sends in the server's scope and waits for the result; cancelling the caller cancels the request. */
    suspend fun <R> sendRequestAsync(block: suspend SuspendingIdeLanguageServer.() -> R): R
}
