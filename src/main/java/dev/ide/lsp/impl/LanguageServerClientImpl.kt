/*
 * Starts, initializes, restarts and stops one language server process whose status the controller
 * keeps at a fixed index. start launches the process and a JSON-RPC launcher and records a
 * ServerSuspended status; initialize, given that holder, performs the LSP handshake, replaces the
 * status with ServerRunning and attaches document listeners. Failed starts are counted and retried
 * after the descriptor's delay until three failures have been counted since the last successful
 * initialize, while a running server whose connection ends without a requested shutdown is reset
 * to unstarted. Each path that stops a server shuts down its launcher, closes its channel through
 * the shared launcher map and cancels its scope.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.features.documentSynchronization.*
import dev.j_a.ide.lsp.lifecycle.LifecycleService
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.await
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import org.eclipse.lsp4j.ClientInfo
import org.eclipse.lsp4j.InitializeParams
import org.eclipse.lsp4j.InitializedParams
import org.eclipse.lsp4j.WorkspaceFolder
import org.eclipse.lsp4j.services.LanguageServer
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class LanguageServerClientImpl(
    private val controller: LanguageServerController,
    private val descriptor: LanguageServerDescriptor<LanguageServer>,
    private val index: Int,
) {
    private val project get() = controller.project
    /**
     * Counts calls to start; initialize passes it to the startup notifier.
     */
    private val attempts = AtomicInteger()
    /**
     * Failures since the last successful initialize; compared with MAX_START_ATTEMPTS to stop
     * retrying.
     */
    private val failures = AtomicInteger()
    /**
     * Incremented on each successful initialize, so every ServerRunning status gets a new
     * generation number.
     */
    private val generations = AtomicInteger()
    /**
     * Maps each launcher to its process provider; removal on stop lets each channel be closed only
     * once.
     */
    private val channelProviders = ConcurrentHashMap<ShutdownAwareLauncher<*>, ChannelProvider<*>>()

    suspend fun start() {
        // Counted before launching, so a launch that throws still counts as an attempt.
        attempts.incrementAndGet()
        val holder = try {
            launch()
        } catch (e: Exception) {
            // A launch error goes to the retry logic without ever setting a suspended status.
            return failed(e)
        }
        controller.setStatus(index, holder)
        StartServersTask(controller, listOf(holder)).execute()
    }

    private fun launch(): ServerSuspended<LanguageServer> {
        val provider = ProcessChannelProvider(descriptor.createCommandLine(), descriptor.workingDirectory(project.basePath))
        val channel = provider.channel()
        val parent = LifecycleService.projectScope(project)
        // A child of the project lifecycle scope with its own SupervisorJob: a failing request
        // coroutine is logged by the handler instead of cancelling its siblings, and cancelling
        // this scope ends only this server's work.
        val scope = CoroutineScope(
            parent.coroutineContext + SupervisorJob(parent.coroutineContext[Job]) +
                CoroutineExceptionHandler { _, e -> ImplLogHolder.getLog().warn("${descriptor.name}: request failed", e) }
        )
        val client = IdeLanguageClientImpl(project, descriptor, scope)
        // distinct avoids listing LanguageServer twice when the descriptor's interface is
        // LanguageServer itself.
        val interfaces: List<Class<out LanguageServer>> = listOf(descriptor.serverInterface, LanguageServer::class.java).distinct()
        val launcher = ShutdownAwareLauncher.create(client, interfaces.sortedWith(DeprecatedAnnotationComparator()), channel.input, channel.output)
        client.languageServer = launcher.remoteProxy
        channelProviders[launcher] = provider
        val holder = ServerSuspended(descriptor, SuspendingIdeLanguageServerImpl(launcher.remoteProxy, scope), launcher, scope)
        // Kept for initialize, which attaches the configuration to this client; a later launch
        // replaces it.
        this.client = client
        val listening = launcher.startListening()
        // runInterruptible lets scope cancellation interrupt the blocking get, and runCatching
        // absorbs whatever the listening future ends with.
        scope.launch(Dispatchers.IO) {
            runCatching { runInterruptible { listening.get() } }
            // Listening that ends without a requested shutdown is handled as the server
            // terminating on its own.
            if (!launcher.isShutdownRequested) terminated(holder)
        }
        return holder
    }

    @Volatile
    private var client: IdeLanguageClientImpl? = null

    suspend fun initialize(holder: ServerSuspended<LanguageServer>) {
        // Read at entry, before any suspension, for the startup notifier.
        val attempt = attempts.get()
        try {
            StartServerAction(holder).execute()
            val server = holder.launcher.remoteProxy
            val folders = readAction { projectWorkspaceFolders(project) }
            val params = InitializeParams().apply {
                // The LSP processId lets the server watch the client process.
                processId = ProcessHandle.current().pid().toInt()
                clientInfo = ClientInfo("LSP client for IntelliJ")
                capabilities = ClientCapabilitiesFactory.createClientCapabilities()
                workspaceFolders = folders
                // rootUri is the first workspace folder, or null when the project base path has no
                // local file.
                rootUri = folders.firstOrNull()?.uri
                initializationOptions = descriptor.initializationOptions()
            }
            val request = server.initialize(params)
            // If the server's scope ends first, the pending initialize fails with an IOException
            // instead of waiting for the timeout.
            holder.scope.coroutineContext.job.invokeOnCompletion { request.completeExceptionally(IOException("${descriptor.name} stopped")) }
            // A timeout after 60 seconds reaches the catch block below and counts as a failed
            // start.
            val result = withTimeout(INITIALIZE_TIMEOUT_MILLIS) { request.await() }
            // A successful handshake resets the failure count, so later failures get fresh
            // retries.
            failures.set(0)
            server.initialized(InitializedParams())
            val client = client!!
            val configuration = ServerConfigHolder(
                project, descriptor, holder.suspendingServer as SuspendingIdeLanguageServerImpl,
                PositionEncoding.of(result.capabilities.positionEncoding), result.capabilities, client,
                result.serverInfo,
            )
            client.configuration = configuration
            controller.setStatus(index, ServerRunning(descriptor, configuration, holder.launcher, holder.scope, generations.incrementAndGet()))
            // Parent disposable for the editor and document listeners, shared with
            // DisposeOnCancelLambda, which is launched in the server's scope below.
            val listeners = AtomicReference<Disposable?>(Disposer.newDisposable())
            listeners.get()?.let { parent ->
                project.messageBus.connect(parent).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, LanguageServerEditorListener(configuration))
                with(EditorFactory.getInstance().eventMulticaster) {
                    addDocumentListener(FullSyncDocumentChangeListener(configuration), parent)
                    addDocumentListener(IncrementalSyncDocumentChangeListener(configuration), parent)
                }
            }
            holder.scope.launch { DisposeOnCancelLambda(listeners).run() }
            ServerStartupNotifier(project, attempt, configuration).publish()
        } catch (e: Exception) {
            // Ordinary cancellation is rethrown, but a timeout is handled as a failed start.
            if (e is CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) throw e
            stop(holder)
            // Retries only while the slot still holds this holder; if a restart or shutdown has
            // replaced it, the failure is dropped.
            if (controller.statusAt(index) === holder) failed(e)
        }
    }

    private suspend fun failed(error: Throwable) {
        // With MAX_START_ATTEMPTS 3, failures 1 and 2 schedule a retry, and the third leaves the
        // status at ServerStartFailure.
        val attempt = failures.incrementAndGet()
        ImplLogHolder.getLog().warn("${descriptor.name} did not start (attempt $attempt): $error")
        controller.setStatus(index, ServerStartFailure(descriptor, error, attempt))
        ServerStartFailureNotifier(project, descriptor, attempt, error).publish()
        if (attempt >= MAX_START_ATTEMPTS) return
        val waiting = ServerWaiting(descriptor, descriptor.retryDelay)
        controller.setStatus(index, waiting)
        // The delay is in milliseconds, taken from the descriptor's retryDelay.
        delay(waiting.retryDelay.toLong())
        ServerRestartTask(controller, waiting, index).execute()
    }

    private suspend fun terminated(holder: ServerSuspended<LanguageServer>) {
        ServerTerminatedNotifier(controller, holder).execute()
        // Checked before stop so only the currently running launcher resets the slot; for a
        // launcher still initializing, cancelling its scope fails the pending initialize request,
        // which handles the failure.
        val running = (controller.statusAt(index) as? ServerRunning<*>)?.launcher === holder.launcher
        stop(holder)
        if (running) controller.setStatus(index, ServerUnstarted(descriptor))
    }

    suspend fun doRestart() {
        val status = controller.statusAt(index)
        // A running server gets a shutdown bounded by 5 seconds; a suspended one is marked waiting
        // with no delay and stopped at once; any other status goes straight to start.
        if (status is ServerRunning<*>) {
            status.launcher.shutdown(SHUTDOWN_TIMEOUT_MILLIS)
            closeChannel(status.launcher)
            status.scope.cancel()
        } else if (status is ServerSuspended<*>) {
            controller.setStatus(index, ServerWaiting(descriptor, 0))
            stop(status)
        }
        start()
    }

    /**
     * Blocking counterpart for callers outside coroutines; whatever the status, the slot ends as
     * unstarted.
     */
    fun shutdown() {
        when (val status = controller.statusAt(index)) {
            is ServerRunning<*> -> runBlocking { status.launcher.shutdown(SHUTDOWN_TIMEOUT_MILLIS); closeChannel(status.launcher) }.also { status.scope.cancel() }
            is ServerSuspended<*> -> runBlocking { stop(status) }
            else -> {}
        }
        controller.setStatus(index, ServerUnstarted(descriptor))
    }

    private suspend fun stop(holder: ServerSuspended<*>) {
        // Zero timeout here, unlike the 5000 ms used for running servers.
        holder.launcher.shutdown(0)
        closeChannel(holder.launcher)
        holder.scope.cancel()
    }

    private suspend fun closeChannel(launcher: ShutdownAwareLauncher<*>) {
        // Errors while closing the channel are ignored.
        channelProviders.remove(launcher)?.let { runCatching { CloseChannelLambda(it).run() } }
    }

    private companion object {
        /**
         * Bounds failures counted since the last successful initialize, not calls to start.
         */
        const val MAX_START_ATTEMPTS = 3
        const val INITIALIZE_TIMEOUT_MILLIS = 60_000L
        const val SHUTDOWN_TIMEOUT_MILLIS = 5_000L
    }
}

/** The project's folder, as initialize sends it. */
internal fun projectWorkspaceFolders(project: Project): List<WorkspaceFolder> =
    listOfNotNull(project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) }).map(WorkspaceFolders::workspaceFolderOf)
