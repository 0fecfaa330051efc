/*
 * Wraps an LSP4J launcher and records that shutdown has begun. shutdown sets the flag, waits up to
 * the timeout for the server's shutdown reply, then sends exit. A timeout or failure in either
 * step is swallowed, so exit is attempted even when the shutdown request fails.
 */
package dev.j_a.ide.lsp4j.jsonrpc

import kotlinx.coroutines.future.await
import kotlinx.coroutines.withTimeoutOrNull
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.services.LanguageClient
import org.eclipse.lsp4j.services.LanguageServer
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Future

class ShutdownAwareLauncher<T : LanguageServer>(private val launcher: Launcher<T>) {
    /**
     * Volatile so other threads see the flag as soon as shutdown sets it.
     */
    @Volatile
    var isShutdownRequested: Boolean = false
        private set

    val remoteProxy: T get() = launcher.remoteProxy

    fun startListening(): Future<Void> = launcher.startListening()

    suspend fun shutdown(timeoutMillis: Long) {
        isShutdownRequested = true
        runCatching { withTimeoutOrNull(timeoutMillis) { remoteProxy.shutdown().await() } }
        runCatching { remoteProxy.exit() }
    }

    companion object {
        fun <T : LanguageServer> create(
            client: LanguageClient,
            remoteInterfaces: List<Class<out T>>,
            input: InputStream,
            output: OutputStream,
        ): ShutdownAwareLauncher<T> = ShutdownAwareLauncher(
            Launcher.Builder<T>()
                .setLocalService(client)
                .setRemoteInterfaces(remoteInterfaces)
                .setInput(input)
                .setOutput(output)
                .create()
        )
    }
}
