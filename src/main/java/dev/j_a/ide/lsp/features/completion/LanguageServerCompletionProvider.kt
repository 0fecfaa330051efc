/*
 * Supplies IDE code completion from language servers. addCompletions finds the configurations that
 * pass isCompletionEnabled for the file and sends each one a completion request built from the
 * caret offset. The items that come back are sorted and added to the result set in one batch each,
 * with priorities that keep their sorted order. Plain word completion is turned off for the file.
 * Other completion contributors are stopped unless every matching configuration allows them.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.completion.BaseCompletionService
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.lang.Language
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.util.ProcessingContext
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.eclipse.lsp4j.CompletionContext
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.CompletionItemDefaults
import org.eclipse.lsp4j.CompletionList
import org.eclipse.lsp4j.CompletionParams
import org.eclipse.lsp4j.CompletionTriggerKind
import org.eclipse.lsp4j.jsonrpc.messages.Either

/**
 * DumbAware, so the platform also calls this provider while indexes are being built.
 */
class LanguageServerCompletionProvider : CompletionProvider<CompletionParameters>(), DumbAware {
    override fun addCompletions(
        parameters: CompletionParameters,
        context: ProcessingContext,
        result: CompletionResultSet
    ) {
        ProgressManager.checkCanceled()

        // Completion is skipped silently when the editor has no project or the file has no virtual
        // file behind it.
        val project = parameters.editor.project ?: return
        val file = parameters.originalFile.virtualFile ?: return
        // Set on the original file so the platform does not offer plain word completion here.
        parameters.originalFile.putUserData(BaseCompletionService.FORBID_WORD_COMPLETION, true)

        val serverConfigurations = LanguageServerManager.getInstance(project).findServerConfigurations {
            isCompletionEnabled(file, it)
        }
        for (serverConfiguration in serverConfigurations) {
            ProgressManager.checkCanceled()
            addServerCompletions(result, serverConfiguration, file, parameters)
        }

        val language = parameters.originalFile.language
        // With no matching configurations, all() returns true, so other contributors keep running.
        if (!allowOtherIdeCompletions(serverConfigurations, file, language)) {
            result.stopHere()
        }
    }

    private fun allowOtherIdeCompletions(serverConfigurations: Collection<LanguageServerConfiguration<*>>, file: VirtualFile, language: Language): Boolean = serverConfigurations.all { configuration ->
        configuration.descriptor.clientCustomization.completionSupport.showOtherIdeCompletions(file, language)
    }

    private fun addServerCompletions(result: CompletionResultSet, serverConfiguration: LanguageServerConfiguration<*>, file: VirtualFile, parameters: CompletionParameters) {
        val completionParams = createCompletionParams(serverConfiguration, parameters, file)
        val project = parameters.editor.project ?: return
        val fileUrl = file.toVirtualFileUrl(WorkspaceModel.getInstance(project).getVirtualFileUrlManager())

        // Blocks the completion thread until the server answers; cancelling the surrounding
        // progress cancels the request.
        runBlockingCancellable {
            ensureActive()
            val response: Either<List<CompletionItem>, CompletionList>? = serverConfiguration.server.textDocumentService.completion(completionParams)
            when {
                // A null response adds nothing.
                response == null -> {
                }
                // A bare item list is treated as complete and has no item defaults.
                response.isLeft -> addCompletionItems(
                    this,
                    project,
                    fileUrl,
                    result,
                    serverConfiguration,
                    response.left,
                    false,
                    null,
                    parameters
                )
                response.isRight -> {
                    val completionList = response.right
                    // A CompletionList passes on its incomplete flag and its shared item defaults.
                    addCompletionItems(this, project, fileUrl, result, serverConfiguration, completionList.items, completionList.isIncomplete, completionList.itemDefaults, parameters)
                }
            }
        }
    }

    private fun createCompletionParams(
        serverConfiguration: LanguageServerConfiguration<*>,
        parameters: CompletionParameters,
        file: VirtualFile
    ): CompletionParams {
        val position = serverConfiguration.positionEncoding.offsetToPosition(parameters.editor.document, parameters.offset)
        // The character before the caret counts as typed only in an auto popup and only if it is
        // one of the server's trigger characters; at offset 0, getOrNull(-1) gives null.
        val typed = parameters.editor.document.charsSequence.getOrNull(parameters.offset - 1)?.takeIf { parameters.isAutoPopup && it in serverConfiguration.getValueIfSupported(file, ServerFeatures.TextDocument.completionTriggerCharacters, null).orEmpty() }
        // Example: an auto popup right after '.' with '.' registered gives TriggerCharacter with
        // "."; an explicit invocation gives Invoked with no character.
        val triggerKind = if (typed != null) CompletionTriggerKind.TriggerCharacter else CompletionTriggerKind.Invoked
        val identifier = DocumentUri.of(file).asIdentifier()
        return CompletionParams(identifier, position, CompletionContext(triggerKind, typed?.toString()))
    }

    internal fun addCompletionItems(
        scope: CoroutineScope,
        project: Project,
        fileUrl: VirtualFileUrl,
        result: CompletionResultSet,
        serverConfiguration: LanguageServerConfiguration<*>,
        items: List<CompletionItem>,
        isIncomplete: Boolean,
        defaults: CompletionItemDefaults?,
        parameters: CompletionParameters
    ) {
        // An incomplete list must be requested again from the server once the prefix changes, so
        // completion restarts on any prefix change.
        if (isIncomplete) result.restartCompletionOnAnyPrefixChange()
        try {
            result.startBatch()
            // Priority is -index, so the first sorted item gets 0, the next -1, and so on, keeping
            // the comparator's order in the lookup.
            items.sortedWith(CompletionItemComparator).forEachIndexed { index, item ->
                scope.ensureActive()
                addCompletionItem(project, fileUrl, result, serverConfiguration, item, defaults, -index, parameters)
            }
        } finally {
            // In finally, so the batch is closed even when ensureActive throws on cancellation.
            result.endBatch()
        }
    }

    private fun addCompletionItem(
        project: Project,
        fileUrl: VirtualFileUrl,
        result: CompletionResultSet,
        serverConfiguration: LanguageServerConfiguration<*>,
        item: CompletionItem,
        defaults: CompletionItemDefaults? = null,
        index: Int,
        parameters: CompletionParameters
    ) {
        val element = LanguageServerCompletionSupport.createLookupItem(project, fileUrl, serverConfiguration, item)

        element.putUserData(CodeCompletionHandlerBase.DIRECT_INSERTION, true)
        element.putUserData(LanguageServerCompletionSupport.IS_LSP_ITEM_KEY, true)
        element.putUserData(LanguageServerCompletionSupport.SERVER_CONFIGURATION_KEY, serverConfiguration)
        // Records the caret offset at request time for later use with this item.
        element.putUserData(LanguageServerCompletionSupport.START_OFFSET_KEY, parameters.offset)
        // Defaults are stored only when the server sent them.
        defaults?.let { element.putUserData(LanguageServerCompletionSupport.ITEM_DEFAULTS_KEY, it) }

        val customization = serverConfiguration.descriptor.clientCustomization.completionSupport
        // Customization runs after the user data is set, so it sees all of it.
        customization.customize(element, item)

        // Example: the third sorted item arrives with index -2 and gets priority -2.0.
        result.addElement(PrioritizedLookupElement.withPriority(element, index.toDouble()))
    }

    /**
     * The server and the client must both support completion, and the customization must enable it
     * for this file.
     */
    private fun isCompletionEnabled(file: VirtualFile, configuration: LanguageServerConfiguration<*>): Boolean =
        configuration.isSupported(file, ServerFeatures.TextDocument.completion, ClientFeatures.TextDocument.completion) &&
            configuration.descriptor.clientCustomization.completionSupport.isEnabled(file)
}
