/*
 * Suspending wrappers for LSP4J's text document and workspace services. Each method builds a block
 * that calls the matching LSP4J method on the server it receives and hands it, with the params, to
 * the shared ServerRequestService, then returns what that yields. Where a server may answer null,
 * the result is normalised: lists become empty, full semantic tokens become an empty set, and
 * workspace symbols become an empty right-hand list. Notifications get no reply, so they return an
 * already completed future and travel the same request path.
 */
package dev.j_a.ide.lsp.kotlin.services

import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.eclipse.lsp4j.jsonrpc.messages.Either3
import org.eclipse.lsp4j.services.LanguageServer

class SuspendingTextDocumentService(private val requests: ServerRequestService) {
    private suspend fun <R> call(params: Any?, block: (LanguageServer) -> java.util.concurrent.CompletableFuture<R>): R = requests.request(params, block)

    /**
     * didSave and willSave are void notifications in LSP4J, so the block sends the notification
     * and then returns a completed Unit future to satisfy call's type.
     */
    suspend fun didSave(params: DidSaveTextDocumentParams) = call(params) { it.textDocumentService.didSave(params); done }
    suspend fun willSave(params: WillSaveTextDocumentParams) = call(params) { it.textDocumentService.willSave(params); done }
    /**
     * definition, typeDefinition and implementation keep LSP4J's Either of Location or
     * LocationLink lists, only retyped by locations; a null reply stays null.
     */
    suspend fun definition(params: DefinitionParams) = locations(call(params) { it.textDocumentService.definition(params) })
    suspend fun typeDefinition(params: TypeDefinitionParams) = locations(call(params) { it.textDocumentService.typeDefinition(params) })
    suspend fun implementation(params: ImplementationParams) = locations(call(params) { it.textDocumentService.implementation(params) })
    /**
     * orEmpty turns a null reply into an empty list, so callers of the list-returning methods here
     * never receive null.
     */
    suspend fun references(params: ReferenceParams): List<Location> = call(params) { it.textDocumentService.references(params) }.orEmpty()
    /**
     * completion, hover, prepareRename, rename and linkedEditingRange substitute no empty value,
     * so a null reply reaches the caller.
     */
    suspend fun completion(params: CompletionParams): Either<List<CompletionItem>, CompletionList>? = call(params) { it.textDocumentService.completion(params) }
    suspend fun hover(params: HoverParams): Hover? = call(params) { it.textDocumentService.hover(params) }
    suspend fun documentHighlight(params: DocumentHighlightParams): List<DocumentHighlight> =
        call(params) { it.textDocumentService.documentHighlight(params) }.orEmpty()
    suspend fun documentSymbol(params: DocumentSymbolParams): List<Either<SymbolInformation, DocumentSymbol>> =
        call(params) { it.textDocumentService.documentSymbol(params) }.orEmpty()
    suspend fun documentLink(params: DocumentLinkParams): List<DocumentLink> = call(params) { it.textDocumentService.documentLink(params) }.orEmpty()
    suspend fun documentColor(params: DocumentColorParams): List<ColorInformation> = call(params) { it.textDocumentService.documentColor(params) }.orEmpty()
    suspend fun colorPresentation(params: ColorPresentationParams): List<ColorPresentation> =
        call(params) { it.textDocumentService.colorPresentation(params) }.orEmpty()
    suspend fun foldingRange(params: FoldingRangeRequestParams): List<FoldingRange> = call(params) { it.textDocumentService.foldingRange(params) }.orEmpty()
    suspend fun inlayHint(params: InlayHintParams): List<InlayHint> = call(params) { it.textDocumentService.inlayHint(params) }.orEmpty()
    /**
     * A null reply becomes a token set with empty data and no result id.
     */
    suspend fun semanticTokensFull(params: SemanticTokensParams): SemanticTokens =
        call(params) { it.textDocumentService.semanticTokensFull(params) } ?: SemanticTokens(emptyList())
    /**
     * The Either is rebuilt with nullable sides, keeping whichever side the server set; a null
     * reply stays null.
     */
    suspend fun semanticTokensFullDelta(params: SemanticTokensDeltaParams): Either<SemanticTokens?, SemanticTokensDelta?>? =
        call(params) { it.textDocumentService.semanticTokensFullDelta(params) }?.let { if (it.isLeft) Either.forLeft(it.left) else Either.forRight(it.right) }
    suspend fun prepareRename(params: PrepareRenameParams): Either3<Range, PrepareRenameResult, PrepareRenameDefaultBehavior>? =
        call(params) { it.textDocumentService.prepareRename(params) }
    suspend fun rename(params: RenameParams): WorkspaceEdit? = call(params) { it.textDocumentService.rename(params) }
    suspend fun linkedEditingRange(params: LinkedEditingRangeParams): LinkedEditingRanges? = call(params) { it.textDocumentService.linkedEditingRange(params) }
    suspend fun prepareTypeHierarchy(params: TypeHierarchyPrepareParams): List<TypeHierarchyItem> =
        call(params) { it.textDocumentService.prepareTypeHierarchy(params) }.orEmpty()
    suspend fun typeHierarchySupertypes(params: TypeHierarchySupertypesParams): List<TypeHierarchyItem> =
        call(params) { it.textDocumentService.typeHierarchySupertypes(params) }.orEmpty()
    suspend fun prepareCallHierarchy(params: CallHierarchyPrepareParams): List<CallHierarchyItem> =
        call(params) { it.textDocumentService.prepareCallHierarchy(params) }.orEmpty()
    suspend fun formatting(params: DocumentFormattingParams): List<TextEdit> = call(params) { it.textDocumentService.formatting(params) }.orEmpty()
    suspend fun rangeFormatting(params: DocumentRangeFormattingParams): List<TextEdit> = call(params) { it.textDocumentService.rangeFormatting(params) }.orEmpty()
    suspend fun onTypeFormatting(params: DocumentOnTypeFormattingParams): List<TextEdit> = call(params) { it.textDocumentService.onTypeFormatting(params) }.orEmpty()
    suspend fun codeAction(params: CodeActionParams): List<Either<Command, CodeAction>> = call(params) { it.textDocumentService.codeAction(params) }.orEmpty()
    /**
     * Unlike the list methods, resolveCodeAction gets no default for a null reply.
     */
    suspend fun resolveCodeAction(params: CodeAction): CodeAction = call(params) { it.textDocumentService.resolveCodeAction(params) }
    suspend fun callHierarchyIncomingCalls(params: CallHierarchyIncomingCallsParams): List<CallHierarchyIncomingCall> =
        call(params) { it.textDocumentService.callHierarchyIncomingCalls(params) }.orEmpty()

    /**
     * This unchecked cast drops the wildcard element types of LSP4J's Either; no conversion
     * happens at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun locations(result: Either<out List<Location>, out List<LocationLink>>?) = result as Either<List<Location>, List<LocationLink>>?

    private val done: java.util.concurrent.CompletableFuture<Unit> get() = java.util.concurrent.CompletableFuture.completedFuture(Unit)
}

/**
 * Workspace side: requests return whatever the server sends, while the did* notifications go
 * through notify.
 */
class SuspendingWorkspaceService(private val requests: ServerRequestService) {
    suspend fun symbol(params: WorkspaceSymbolParams): Either<MutableList<out SymbolInformation>, MutableList<out WorkspaceSymbol>> =
        requests.request(params) { it.workspaceService.symbol(params) } ?: Either.forRight(mutableListOf())
    /**
     * Returns the server's raw result object, which may be null.
     */
    suspend fun executeCommand(params: ExecuteCommandParams): Any? = requests.request(params) { it.workspaceService.executeCommand(params) }
    suspend fun willCreateFiles(params: CreateFilesParams): WorkspaceEdit? = requests.request(params) { it.workspaceService.willCreateFiles(params) }
    suspend fun willDeleteFiles(params: DeleteFilesParams): WorkspaceEdit? = requests.request(params) { it.workspaceService.willDeleteFiles(params) }
    suspend fun willRenameFiles(params: RenameFilesParams): WorkspaceEdit? = requests.request(params) { it.workspaceService.willRenameFiles(params) }
    suspend fun didCreateFiles(params: CreateFilesParams) = notify { it.workspaceService.didCreateFiles(params) }
    suspend fun didDeleteFiles(params: DeleteFilesParams) = notify { it.workspaceService.didDeleteFiles(params) }
    suspend fun didRenameFiles(params: RenameFilesParams) = notify { it.workspaceService.didRenameFiles(params) }
    suspend fun didChangeWatchedFiles(params: DidChangeWatchedFilesParams) = notify { it.workspaceService.didChangeWatchedFiles(params) }
    suspend fun didChangeWorkspaceFolders(params: DidChangeWorkspaceFoldersParams) = notify { it.workspaceService.didChangeWorkspaceFolders(params) }

    /**
     * Notifications pass no params to the request service. send runs inside the block, and a
     * completed Unit future is returned because no reply comes back.
     */
    private suspend fun notify(send: (LanguageServer) -> Unit) {
        requests.request(null) { send(it); java.util.concurrent.CompletableFuture.completedFuture(Unit) }
    }
}
