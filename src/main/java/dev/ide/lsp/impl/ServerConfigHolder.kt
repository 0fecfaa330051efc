/*
 * Holds what is known about one initialized server and answers feature questions from it. Support
 * checks combine the descriptor's file filter, the client-side feature switch, and the server's
 * static capabilities together with the client's dynamic registrations. Requests run as coroutines
 * in the scope returned by server.coroutineScope(), and either return at once or suspend the
 * caller until their result arrives.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeature
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeature
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.ServerInfo
import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CompletableFuture

class ServerConfigHolder(
    override val project: Project,
    override val descriptor: LanguageServerDescriptor<LanguageServer>,
    override val server: SuspendingIdeLanguageServer,
    override val positionEncoding: PositionEncoding,
    val capabilities: ServerCapabilities,
    val client: IdeLanguageClientImpl,
    val serverInfo: ServerInfo?,
) : LanguageServerConfiguration<LanguageServer> {
    override val id: LanguageServerConfigurationId get() = descriptor.id

    override fun isSupported(file: VirtualFile?, serverFeature: ServerFeature<*>, clientFeature: ClientFeature?): Boolean =
        getValueIfSupported(file, serverFeature, clientFeature) != null

    override fun <V> getValueIfSupported(file: VirtualFile?, serverFeature: ServerFeature<V>, clientFeature: ClientFeature?): V? {
        // A null file, or one the descriptor does not handle, is unsupported whatever the server
        // offers.
        if (file == null || !descriptor.isSupported(file)) return null
        if (clientFeature != null && !descriptor.clientCustomization.isEnabled(clientFeature)) return null
        // Registrations are read live from the client, so registrations made after initialize
        // count.
        return serverFeature.valueFor(capabilities, client.registrations, file, descriptor.languageId(file))
    }

    override fun <V> workspaceValues(serverFeature: ServerFeature<V>): List<V> = serverFeature.valuesFor(capabilities, client.registrations)

    override fun sendRequest(block: suspend SuspendingIdeLanguageServer.() -> Unit) {
        // Returns at once without waiting for the block.
        server.coroutineScope().launch(block = ServerCallLambda(block, this))
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <R> sendRequestAsync(block: suspend SuspendingIdeLanguageServer.() -> R): R {
        // Runs in the server's scope while the caller awaits the result.
        val deferred = server.coroutineScope().async(block = ServerCallBridgeLambda(block, this))
        try {
            return deferred.await() as R
        } catch (e: CancellationException) {
            // A cancelled caller also cancels the server-side job, so it does not keep running
            // with nobody waiting.
            deferred.cancel(e)
            throw e
        }
    }

    suspend fun <T> request(params: Any?, function: (LanguageServer) -> CompletableFuture<T>): T =
        server.coroutineScope().async(block = ServerRequestLambda(this, params, function)).await()

    override fun toString(): String = "ServerConfigHolder(${descriptor.id.id})"
}
