/*
 * Describes one language server set up for a project: its id, descriptor, position encoding and a
 * suspending server handle. The feature queries check whether server and client features apply to
 * a file, or collect a server feature's values across the workspace. sendRequest takes a block
 * whose result is discarded. sendRequestAsync is a suspend call that returns the block's value.
 */
package dev.j_a.ide.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeature
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.services.LanguageServer

interface LanguageServerConfiguration<T : LanguageServer> {
    val id: LanguageServerConfigurationId
    val project: Project
    val descriptor: LanguageServerDescriptor<T>
    val positionEncoding: PositionEncoding
    val server: SuspendingIdeLanguageServer

    fun isSupported(file: VirtualFile?, serverFeature: ServerFeature<*>, clientFeature: ClientFeature? = null): Boolean

    fun <V> getValueIfSupported(file: VirtualFile?, serverFeature: ServerFeature<V>, clientFeature: ClientFeature?): V?

    fun <V> workspaceValues(serverFeature: ServerFeature<V>): List<V>

    fun sendRequest(block: suspend SuspendingIdeLanguageServer.() -> Unit)

    suspend fun <R> sendRequestAsync(block: suspend SuspendingIdeLanguageServer.() -> R): R
}
