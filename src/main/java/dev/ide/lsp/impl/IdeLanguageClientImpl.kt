/*
 * Receives the calls a language server makes back into the IDE and turns them into IDE actions:
 * diagnostics are stored per URI and announced as editor refreshes, messages become dialogs or log
 * lines, workspace edits run in a write command, and work-done progress is shown as background
 * tasks. The public fields carry state that other code reads or sets: languageServer is lateinit,
 * configuration stays null until initialization succeeds, and registrations and diagnostics are
 * concurrent collections. Coroutine-based handlers run in the scope passed in, so cancelling that
 * scope stops pending dialogs, edits and progress displays.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.progress.reportRawProgress
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.j_a.ide.lsp.api.client.LanguageServerRefreshListener
import dev.j_a.ide.lsp.api.client.LanguageServerRefreshListener.EditorRefreshReason
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.future.future
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.eclipse.lsp4j.services.LanguageClient
import org.eclipse.lsp4j.services.LanguageServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon
import kotlin.coroutines.cancellation.CancellationException

class IdeLanguageClientImpl(
    val project: Project,
    private val descriptor: LanguageServerDescriptor<*>,
    private val scope: CoroutineScope,
) : LanguageClient {
    /**
     * Assigned the launcher's remote proxy when the server is launched; being lateinit, reading it
     * before that throws.
     */
    lateinit var languageServer: LanguageServer

    /**
     * Null until the initialize handshake succeeds; applyEdit refuses edits, showDocument opens at
     * offset 0 and requestRefresh publishes nothing while it is null. Volatile because server
     * threads read it while the startup coroutine writes it.
     */
    @Volatile
    var configuration: ServerConfigHolder? = null

    /**
     * Dynamic registrations in arrival order; copy-on-write so readers can iterate while the
     * server registers or unregisters concurrently.
     */
    val registrations: MutableList<Registration> = CopyOnWriteArrayList()

    /**
     * Latest diagnostics per URI string; each publish replaces the whole list for that URI, and an
     * empty list clears it.
     */
    val diagnostics: MutableMap<String, List<Diagnostic>> = ConcurrentHashMap()

    /**
     * Update channel per progress token; an entry lives from createProgress until showProgress
     * returns.
     */
    private val progresses = ConcurrentHashMap<Either<String, Int>, Channel<WorkDoneProgressNotification>>()

    private val title: String get() = LanguageServerMessageBundle.i18n("language.server.message.title", descriptor.name)

    override fun telemetryEvent(data: Any?) {}

    override fun publishDiagnostics(params: PublishDiagnosticsParams) {
        diagnostics[params.uri] = params.diagnostics
        // The refresh is limited to the one document these diagnostics belong to.
        requestRefresh(EditorRefreshReason.Diagnostics, DocumentUri.of(params.uri))
    }

    override fun showMessage(params: MessageParams) {
        val support = descriptor.clientCustomization.windowUserInterfaceSupport
        // The display type is chosen by the descriptor's window UI support from the message type,
        // and the message is shown on the EDT.
        scope.launch(Dispatchers.EDT, block = ShowMessageLambda(params, support.getMessageDisplayType(params.type), support, title, this))
    }

    override fun showMessageRequest(params: ShowMessageRequestParams): CompletableFuture<MessageActionItem?> =
        scope.future(Dispatchers.EDT) {
            val actions = params.actions.orEmpty()
            // showDialog returns the pressed button's index; an index outside the list, such as -1
            // when the dialog is dismissed, makes getOrNull answer null.
            val choice = Messages.showDialog(project, params.message, title, actions.map { it.title }.toTypedArray(), 0, iconProvider.messageIcon(params.type))
            actions.getOrNull(choice)
        }

    override fun logMessage(params: MessageParams) {
        // The server name prefix tells apart log lines from several servers.
        val message = "${descriptor.name}: ${params.message}"
        when (ErrorWarningIndex.ORDINAL_MAP[params.type.ordinal]) {
            1 -> ClientLogHolder.getLog().error(message)
            2 -> ClientLogHolder.getLog().warn(message)
            else -> ClientLogHolder.getLog().info(message)
        }
    }

    override fun applyEdit(params: ApplyWorkspaceEditParams): CompletableFuture<ApplyWorkspaceEditResponse> = scope.future {
        // Without a configuration there is no position encoding to convert ranges, so the edit is
        // refused before anything changes.
        val encoding = configuration?.positionEncoding ?: return@future ApplyWorkspaceEditResponse(false)
        try {
            writeCommandAction(project, params.label ?: title) { WorkspaceEditApplier.applyWorkspaceEdit(encoding, params.edit) }
            RefreshOnWorkspaceEditLambda(this@IdeLanguageClientImpl).run()
            ApplyWorkspaceEditResponse(true)
        } catch (e: Exception) {
            // Cancellation is rethrown so scope cancellation still propagates; any other failure
            // is reported back with its message as failureReason.
            if (e is CancellationException) throw e
            ApplyWorkspaceEditResponse(false).apply { failureReason = e.message }
        }
    }

    override fun registerCapability(params: RegistrationParams): CompletableFuture<Void> {
        // Appended as received; a repeated id is stored twice.
        registrations += params.registrations
        return CompletableFuture.completedFuture(null)
    }

    override fun unregisterCapability(params: UnregistrationParams): CompletableFuture<Void> {
        // Removes every registration whose id matches any listed unregistration; unknown ids are
        // ignored.
        registrations.removeIf { registration -> params.unregisterations.any { it.id == registration.id } }
        return CompletableFuture.completedFuture(null)
    }

    override fun workspaceFolders(): CompletableFuture<List<WorkspaceFolder>> = scope.future {
        readAction {
            projectWorkspaceFolders(project)
        }
    }

    override fun configuration(params: ConfigurationParams): CompletableFuture<List<Any?>> =
        CompletableFuture.completedFuture(params.items.map { null })

    override fun createProgress(params: WorkDoneProgressCreateParams): CompletableFuture<Void> {
        // Unlimited capacity lets notifyProgress call trySend from a server thread without
        // suspending or dropping updates.
        val updates = Channel<WorkDoneProgressNotification>(Channel.UNLIMITED)
        // Stored before the display coroutine starts, so a notification sent right after creation
        // finds its channel.
        progresses[params.token] = updates
        scope.launch { showProgress(params.token, updates) }
        return CompletableFuture.completedFuture(null)
    }

    override fun notifyProgress(params: ProgressParams) {
        val value = params.value
        // Only work-done notifications are forwarded; tokens without a channel are ignored.
        if (value.isLeft) progresses[params.token]?.trySend(value.left)
    }

    private suspend fun showProgress(token: Either<String, Int>, updates: Channel<WorkDoneProgressNotification>) {
        try {
            // The first update must be a begin; anything else ends the display before it appears,
            // and finally drops the token.
            val begin = updates.receive() as? WorkDoneProgressBegin ?: return
            withBackgroundProgress(project, begin.title, begin.cancellable == true) {
                reportRawProgress { reporter ->
                    reporter.text(begin.message)
                    // LSP percentages run 0 to 100 and the reporter takes a fraction, so 40
                    // becomes 0.4.
                    begin.percentage?.let { reporter.fraction(it / 100.0) }
                    // Reads until an end arrives; a report leaves text or fraction unchanged for
                    // any field it sends as null.
                    for (update in updates) {
                        if (update is WorkDoneProgressEnd) break
                        if (update is WorkDoneProgressReport) {
                            update.message?.let { reporter.text(it) }
                            update.percentage?.let { reporter.fraction(it / 100.0) }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // If this coroutine is still active, the cancellation came from the progress task, not
            // its own scope, so the server is told the work was cancelled; otherwise it is
            // rethrown.
            if (currentCoroutineContext().isActive) WorkDoneProgressCancelSender(this, token).send() else throw e
        } finally {
            progresses.remove(token)
        }
    }

    override fun refreshSemanticTokens(): CompletableFuture<Void> = refreshed(EditorRefreshReason.SemanticTokens)

    override fun refreshInlayHints(): CompletableFuture<Void> = refreshed(EditorRefreshReason.InlayHints)

    override fun refreshCodeLenses(): CompletableFuture<Void> = refreshed(EditorRefreshReason.CodeLens)

    override fun refreshDiagnostics(): CompletableFuture<Void> = refreshed(EditorRefreshReason.Diagnostics)

    override fun refreshInlineValues(): CompletableFuture<Void> = refreshed(EditorRefreshReason.InlineValues)

    /**
     * Each refresh request is answered at once and applies to all documents, as no URI is passed.
     */
    private fun refreshed(reason: EditorRefreshReason): CompletableFuture<Void> {
        requestRefresh(reason)
        return CompletableFuture.completedFuture(null)
    }

    override fun showDocument(params: ShowDocumentParams): CompletableFuture<ShowDocumentResult> = scope.future(Dispatchers.EDT) {
        val file = DocumentUri.of(params.uri).findLocalFile() ?: return@future ShowDocumentResult(false)
        val document = FileDocumentManager.getInstance().getDocument(file)
        // The selection start becomes an offset only when a document and a configured encoding
        // exist; otherwise the file opens at offset 0.
        val offset = params.selection?.start?.let { start -> document?.let { configuration?.positionEncoding?.positionToOffset(it, start) } } ?: 0
        OpenFileDescriptor(project, file, offset).navigate(params.takeFocus ?: true)
        ShowDocumentResult(true)
    }

    fun requestRefresh(reason: EditorRefreshReason, documentUri: DocumentUri? = null) {
        // Before initialization, or once the project is disposed, nothing is published.
        val configuration = configuration ?: return
        if (project.isDisposed) return
        project.messageBus.syncPublisher(LanguageServerRefreshListener.TOPIC).afterRefreshRequested(configuration, reason, documentUri)
    }

    class MessageIconProvider {
        /**
         * Unmapped message types show no icon.
         */
        fun messageIcon(type: MessageType): Icon? = when (MessageTypeIndex.ORDINAL_MAP[type.ordinal]) {
            1 -> Messages.getErrorIcon()
            2 -> Messages.getWarningIcon()
            3 -> Messages.getInformationIcon()
            else -> null
        }
    }

    companion object {
        val iconProvider = MessageIconProvider()
    }
}
