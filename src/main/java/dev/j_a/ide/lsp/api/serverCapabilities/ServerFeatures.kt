/*
 * Models server capabilities as typed features answered from two sources: the static
 * ServerCapabilities and dynamic Registrations. Each ServerFeature pairs an LSP method name with a
 * converter for registration options and an extractor for the static capabilities; null from
 * either means unsupported. valueFor tries the static side first, then the first matching
 * registration whose document selector accepts the file. valuesFor gathers all values for
 * workspace-wide use, and ServerFeatures lists the concrete features, mostly built with flag and
 * registered.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.GlobMatcher
import org.eclipse.lsp4j.CodeActionRegistrationOptions
import org.eclipse.lsp4j.CompletionRegistrationOptions
import org.eclipse.lsp4j.DocumentFilter
import org.eclipse.lsp4j.DidChangeWatchedFilesRegistrationOptions
import org.eclipse.lsp4j.DocumentOnTypeFormattingRegistrationOptions
import org.eclipse.lsp4j.FileOperationOptions
import org.eclipse.lsp4j.FileOperationsServerCapabilities
import org.eclipse.lsp4j.Registration
import org.eclipse.lsp4j.SemanticTokensWithRegistrationOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.TextDocumentRegistrationOptions
import org.eclipse.lsp4j.TextDocumentSyncKind
import org.eclipse.lsp4j.TextDocumentSyncOptions
import org.eclipse.lsp4j.jsonrpc.json.MessageJsonHandler
import org.eclipse.lsp4j.jsonrpc.messages.Either

/**
 * registrationValue receives a registration's raw registerOptions, possibly null; staticValue
 * reads the capabilities. Registrations match when their method equals method.
 */
class ServerFeature<V>(
    private val method: String?,
    private val registrationValue: (Any?) -> V?,
    private val staticValue: (ServerCapabilities) -> V?,
) {
    /**
     * A static value wins with no file check. Otherwise registrations are scanned lazily in order
     * and the first non-null converted value is returned, e.g. a hover registration limited to
     * language "rust" is skipped for languageId "kotlin".
     */
    fun valueFor(capabilities: ServerCapabilities, registrations: Collection<Registration>, file: VirtualFile?, languageId: String?): V? {
        staticValue(capabilities)?.let { return it }
        return registrations.asSequence()
            .filter { it.method == method && selects(it.registerOptions, file, languageId) }
            .firstNotNullOfOrNull { registrationValue(it.registerOptions) }
    }

    /**
     * No document selector filtering here: every registration for the method counts, with the
     * static value first when present.
     */
    fun valuesFor(capabilities: ServerCapabilities, registrations: Collection<Registration>): List<V> =
        listOfNotNull(staticValue(capabilities)) + registrations.filter { it.method == method }.mapNotNull { registrationValue(it.registerOptions) }

    /**
     * Options that fail to convert, or that have no documentSelector, apply to every document.
     */
    private fun selects(options: Any?, file: VirtualFile?, languageId: String?): Boolean {
        val selector = convert(options, TextDocumentRegistrationOptions::class.java)?.documentSelector ?: return true
        return selector.any { it.selects(file, languageId) }
    }

    /**
     * Every set field must match: only the "file" scheme passes a scheme check, and a filter with
     * a pattern never matches a null file.
     */
    private fun DocumentFilter.selects(file: VirtualFile?, languageId: String?): Boolean =
        (language == null || language == languageId) &&
            (scheme == null || scheme == "file") &&
            (pattern == null || (file != null && GlobMatcher.matches(pattern, file.path)))

    internal companion object {
        // Gson from lsp4j's MessageJsonHandler, created with no supported methods, used only for
        // option conversion.
        private val gson = MessageJsonHandler(emptyMap()).gson

        // Serializes the object to a JSON tree and reads it back as type, so a map or JSON element
        // with matching fields becomes a typed object; null input or any exception gives null.
        fun <T> convert(options: Any?, type: Class<T>): T? =
            options?.let { runCatching { gson.fromJson(gson.toJsonTree(it), type) }.getOrNull() }

        // Registration options are converted to type; options that cannot be converted make that
        // registration count as unsupported.
        fun <T> registered(method: String, type: Class<T>, staticValue: (ServerCapabilities) -> T?): ServerFeature<T> =
            ServerFeature(method, { convert(it, type) }, staticValue)

        // Reduces Either<Boolean, Options> capabilities: true stays true, false becomes null, and
        // an options object is returned as is. Any matching registration counts, giving its
        // options or true when it carries none.
        fun flag(method: String, capability: (ServerCapabilities) -> Either<Boolean, *>?): ServerFeature<Any> =
            ServerFeature(method, { it ?: true }) { caps ->
                capability(caps)?.let { if (it.isLeft) it.left.takeIf { b -> b } else it.right }
            }
    }
}

object ServerFeatures {
    object TextDocument {
        val hover = ServerFeature.flag("textDocument/hover") { it.hoverProvider }
        /**
         * completionProvider is an options object, so its mere presence means support; a
         * registration without options counts as true.
         */
        val completion: ServerFeature<Any> = ServerFeature("textDocument/completion", { it ?: true }) { it.completionProvider }
        /**
         * Shares the completion method, so one dynamic completion registration answers both this
         * feature and completion.
         */
        val completionTriggerCharacters: ServerFeature<Collection<Char>> = ServerFeature(
            "textDocument/completion",
            { ServerFeature.convert(it, CompletionRegistrationOptions::class.java)?.triggerCharacters?.toChars() },
        ) { it.completionProvider?.triggerCharacters?.toChars() }
        val documentColor = ServerFeature.flag("textDocument/documentColor") { it.colorProvider }
        val documentHighlight = ServerFeature.flag("textDocument/documentHighlight") { it.documentHighlightProvider }
        /**
         * Like completion, a present documentLinkProvider options object means support.
         */
        val documentLink: ServerFeature<Any> = ServerFeature("textDocument/documentLink", { it ?: true }) { it.documentLinkProvider }
        val documentSymbol = ServerFeature.flag("textDocument/documentSymbol") { it.documentSymbolProvider }
        val foldingRange = ServerFeature.flag("textDocument/foldingRange") { it.foldingRangeProvider }
        val formatting = ServerFeature.flag("textDocument/formatting") { it.documentFormattingProvider }
        val rangeFormatting = ServerFeature.flag("textDocument/rangeFormatting") { it.documentRangeFormattingProvider }
        val goToDefinition = ServerFeature.flag("textDocument/definition") { it.definitionProvider }
        val inlayHint = ServerFeature.flag("textDocument/inlayHint") { it.inlayHintProvider }
        val implementation = ServerFeature.flag("textDocument/implementation") { it.implementationProvider }
        val linkedEditingRange = ServerFeature.flag("textDocument/linkedEditingRange") { it.linkedEditingRangeProvider }
        /**
         * Static on-type options are rebuilt as registration options so both sources yield one
         * type, carrying the first and extra trigger characters.
         */
        val onTypeFormatting = ServerFeature.registered("textDocument/onTypeFormatting", DocumentOnTypeFormattingRegistrationOptions::class.java) { caps ->
            caps.documentOnTypeFormattingProvider?.let {
                DocumentOnTypeFormattingRegistrationOptions(it.firstTriggerCharacter, it.moreTriggerCharacter)
            }
        }
        val rename = ServerFeature.flag("textDocument/rename") { it.renameProvider }
        /**
         * Supported only when rename options set prepareProvider true. A Boolean renameProvider
         * has no right value, lsp4j's right gives null, and so the feature is null.
         */
        val prepareRename: ServerFeature<Any> = ServerFeature(
            "textDocument/rename",
            { it?.let { o -> ServerFeature.convert(o, org.eclipse.lsp4j.RenameOptions::class.java)?.prepareProvider?.takeIf { p -> p } } },
        ) { caps -> caps.renameProvider?.right?.prepareProvider?.takeIf { it } }
        /**
         * The static provider already has the registration options type, so both sides share it.
         */
        val semanticTokens = ServerFeature.registered("textDocument/semanticTokens", SemanticTokensWithRegistrationOptions::class.java) { it.semanticTokensProvider }
        val typeHierarchy = ServerFeature.flag("textDocument/prepareTypeHierarchy") { it.typeHierarchyProvider }
        val callHierarchy = ServerFeature.flag("textDocument/prepareCallHierarchy") { it.callHierarchyProvider }
        val typeDefinition = ServerFeature.flag("textDocument/typeDefinition") { it.typeDefinitionProvider }
        /**
         * Normalizes codeActionProvider: options keep their kinds, true gives empty options, and
         * false gives null.
         */
        val codeAction = ServerFeature.registered("textDocument/codeAction", CodeActionRegistrationOptions::class.java) { caps ->
            caps.codeActionProvider?.let { either ->
                when {
                    either.isRight -> CodeActionRegistrationOptions(either.right.codeActionKinds)
                    either.left -> CodeActionRegistrationOptions()
                    else -> null
                }
            }
        }

        /**
         * Keeps the first character of each trigger string, e.g. [".", "::"] gives ['.', ':'];
         * empty strings are dropped.
         */
        private fun List<String>.toChars(): Collection<Char> = mapNotNull { it.firstOrNull() }
    }

    object Workspace {
        /**
         * Has no static form, so only dynamic registrations supply it.
         */
        val didChangeWatchedFiles = ServerFeature.registered("workspace/didChangeWatchedFiles", DidChangeWatchedFilesRegistrationOptions::class.java) { null }
        /**
         * changeNotifications is a String-or-Boolean Either: a string is kept as the value, true
         * stays true and false gives null.
         */
        val didChangeWorkspaceFolders: ServerFeature<Any> = ServerFeature("workspace/didChangeWorkspaceFolders", { it ?: true }) { caps ->
            caps.workspace?.workspaceFolders?.changeNotifications?.let { if (it.isLeft) it.left else it.right.takeIf { b -> b } }
        }
        val willCreateFiles = fileOperation("workspace/willCreateFiles") { it.willCreate }
        val didCreateFiles = fileOperation("workspace/didCreateFiles") { it.didCreate }
        val willDeleteFiles = fileOperation("workspace/willDeleteFiles") { it.willDelete }
        val didDeleteFiles = fileOperation("workspace/didDeleteFiles") { it.didDelete }
        val willRenameFiles = fileOperation("workspace/willRenameFiles") { it.willRename }
        val didRenameFiles = fileOperation("workspace/didRenameFiles") { it.didRename }

        /**
         * Reads the static file operation options through the given getter, e.g. willRename; null
         * when workspace or fileOperations is missing.
         */
        private fun fileOperation(method: String, options: (FileOperationsServerCapabilities) -> FileOperationOptions?) =
            ServerFeature.registered(method, FileOperationOptions::class.java) { caps -> caps.workspace?.fileOperations?.let(options) }
    }

    object TextSync {
        /**
         * Normalizes textDocumentSync into one shape: options are used as is, while a bare kind
         * becomes options with openClose true and that change kind. With the bare kind, save and
         * willSave stay unset, so didSave and willSaveDocument are statically unsupported.
         */
        private fun options(caps: ServerCapabilities): TextDocumentSyncOptions? = caps.textDocumentSync?.let {
            if (it.isRight) it.right else TextDocumentSyncOptions().apply { openClose = true; change = it.left }
        }

        /**
         * save is Boolean-or-SaveOptions: true stays true, false gives null and options are
         * returned as the value.
         */
        val didSave: ServerFeature<Any> = ServerFeature("textDocument/didSave", { it ?: true }) { caps ->
            options(caps)?.save?.let { if (it.isLeft) it.left.takeIf { b -> b } else it.right }
        }
        /**
         * Supported only when includeText is true: statically from save options (a Boolean save
         * gives null), dynamically from save registration options.
         */
        val didSaveDocumentIncludeText: ServerFeature<Any> = ServerFeature(
            "textDocument/didSave",
            { ServerFeature.convert(it, org.eclipse.lsp4j.TextDocumentSaveRegistrationOptions::class.java)?.includeText?.takeIf { b -> b } },
        ) { caps -> options(caps)?.save?.right?.includeText?.takeIf { it } }
        /**
         * Full and incremental sync each match only their own kind, so change = Incremental leaves
         * this null and only incrementalTextDocumentSync non-null; None matches neither.
         */
        val fullTextDocumentSync: ServerFeature<Any> = ServerFeature("textDocument/didChange", { syncKind(it, TextDocumentSyncKind.Full) }) {
            options(it)?.change?.takeIf { kind -> kind == TextDocumentSyncKind.Full }
        }
        val incrementalTextDocumentSync: ServerFeature<Any> = ServerFeature("textDocument/didChange", { syncKind(it, TextDocumentSyncKind.Incremental) }) {
            options(it)?.change?.takeIf { kind -> kind == TextDocumentSyncKind.Incremental }
        }
        /**
         * Only willSave = true enables it statically; registrations count regardless of options.
         */
        val willSaveDocument: ServerFeature<Any> = ServerFeature("textDocument/willSave", { it ?: true }) { options(it)?.willSave?.takeIf { b -> b } }

        /**
         * Reads syncKind from didChange registration options and keeps it only when it equals
         * kind.
         */
        private fun syncKind(options: Any?, kind: TextDocumentSyncKind): Any? =
            ServerFeature.convert(options, org.eclipse.lsp4j.TextDocumentChangeRegistrationOptions::class.java)?.syncKind?.takeIf { it == kind }
    }
}
