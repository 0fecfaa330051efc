/*
 * Models symbols found by a language server so that platform navigation and find-usages can work
 * with them. A source symbol marks a range in the edited file. Asking it for navigation targets
 * sends a definition request from its start position and wraps each returned location as a target
 * symbol. Both kinds rebuild through smart range pointers, and navigation opens the local file at
 * the range start. A declaration pairs a source symbol with its PSI element so that the platform
 * can place it within that element.
 */
package dev.ide.lsp.features.references.symbol

import com.intellij.find.usages.api.SearchTarget
import com.intellij.model.Pointer
import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.navigation.NavigatableSymbol
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.platform.backend.navigation.*
import com.intellij.psi.*
import com.intellij.usages.UsageTarget
import dev.j_a.ide.lsp.api.*
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.typeDefinition.LanguageServerTypeDefinition
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import org.eclipse.lsp4j.*

sealed interface LanguageServerSymbol : NavigatableSymbol {
    val project: Project
    // The live configuration is looked up by this id on each use; the symbol holds no
    // configuration itself.
    val serverIdentifier: LanguageServerConfigurationId
    val fileUri: DocumentUri
    // Offsets in the document of fileUri; locate and navigation use only the start.
    val elementRange: TextRange
    val kind: String
    val containerName: String

    fun createPointer(): Pointer<out LanguageServerSymbol>

    override fun getNavigationTargets(project: Project) = listOf(LanguageServerSymbolNavigationTarget(this))

    // Returns the configuration and the LSP position of the range start, or null when the
    // configuration is gone or the file has no local document. The conversion reads the document,
    // so it runs in a read action.
    suspend fun locate(): Pair<LanguageServerConfiguration<*>, Position>? {
        val config = LanguageServerManager.getInstance(project).findServerConfiguration(serverIdentifier) ?: return null
        val document = fileUri.findLocalFile()?.let { FileDocumentManager.getInstance().getDocument(it) } ?: return null
        return config to readAction { config.positionEncoding.offsetToPosition(document, elementRange.startOffset) }
    }

    // The smart pointer follows edits to the file; it is null when the URI resolves to no PSI
    // file.
    fun rangePointer() = fileUri.findPsiFile(project)?.let { SmartPointerManager.getInstance(project).createSmartPsiFileRangePointer(it, elementRange) }
}

/**
 * Converts an LSP range in any local file to offsets using this configuration's encoding; returns
 * null if the file or its document is not found.
 */
fun LanguageServerConfiguration<*>.textRange(uri: DocumentUri, range: Range) =
    uri.findLocalFile()?.let { FileDocumentManager.getInstance().getDocument(it) }?.let { rangeToTextRange(positionEncoding, it, range) }

data class LanguageServerSourceSymbol(
    override val project: Project, override val serverIdentifier: LanguageServerConfigurationId, override val fileUri: DocumentUri,
    override val elementRange: TextRange, override val kind: String = "", override val containerName: String = "",
) : LanguageServerSymbol {
    /**
     * With no range pointer, callers still get a pointer, one that always yields null.
     */
    override fun createPointer(): Pointer<out LanguageServerSourceSymbol> =
        rangePointer()?.let { LanguageServerSourceSymbolPointer(serverIdentifier, it, kind, containerName) } ?: Pointer { null }

    /**
     * Navigating to a source symbol blocks, cancellably, on the definition request and goes to
     * each definition found.
     */
    override fun getNavigationTargets(project: Project) = runBlockingCancellable { findDefinitions() }.flatMap { it.getNavigationTargets(project) }

    /**
     * Empty when locate fails or the server returns nothing. Locations in files with no local
     * document are dropped, and results keep this symbol's kind and container name.
     */
    suspend fun findDefinitions(): List<LanguageServerTargetSymbol> {
        val (config, position) = locate() ?: return emptyList()
        val found = config.sendRequestAsync { textDocumentService.definition(DefinitionParams(fileUri.asIdentifier(), position)) } ?: return emptyList()
        return LanguageServerTypeDefinition.convertLocations(config, found, "").mapNotNull { target ->
            config.textRange(target.uri, target.range)?.let { LanguageServerTargetSymbol(project, serverIdentifier, target.uri, it, kind, containerName) }
        }
    }
}

data class LanguageServerTargetSymbol(
    override val project: Project, override val serverIdentifier: LanguageServerConfigurationId, override val fileUri: DocumentUri,
    override val elementRange: TextRange, override val kind: String, override val containerName: String,
) : LanguageServerSymbol {
    override fun createPointer(): Pointer<out LanguageServerTargetSymbol> =
        rangePointer()?.let { LanguageServerTargetSymbolPointer(serverIdentifier, it, kind, containerName) } ?: Pointer { null }
}

/**
 * One navigation target type serves both symbol kinds; its pointer wraps the symbol's own pointer.
 */
class LanguageServerSymbolNavigationTarget(val symbol: LanguageServerSymbol) : NavigationTarget {
    override fun createPointer(): Pointer<LanguageServerSymbolNavigationTarget> = LanguageServerSymbolNavigationTargetPointer(symbol.createPointer())

    /**
     * Null when the URI has no local file, leaving nothing to open.
     */
    override fun navigationRequest() =
        symbol.fileUri.findLocalFile()?.let { NavigationRequest.sourceNavigationRequest(symbol.project, it, symbol.elementRange.startOffset) }
}

/**
 * Find-usages works only from source symbols, the ones built at the caret.
 */
class LanguageServerSymbolSearchTarget(val symbol: LanguageServerSourceSymbol) : SearchTarget, UsageTarget {
    override fun createPointer(): Pointer<LanguageServerSymbolSearchTarget> = SymbolSearchTargetPointer(symbol.createPointer())
}

class LanguageServerSymbolDeclaration(
    project: Project, serverIdentifier: LanguageServerConfigurationId, fileUri: DocumentUri,
    private val element: PsiElement, elementRange: TextRange? = null, val elementRangeText: String? = null,
) : PsiSymbolDeclaration {
    /**
     * Falls back to the element's whole range when no narrower range is given.
     */
    private val symbol = LanguageServerSourceSymbol(project, serverIdentifier, fileUri, elementRange ?: element.textRange)

    override fun getDeclaringElement() = element
    /**
     * Makes the symbol's absolute offsets relative to the element start: an element at 100 and a
     * symbol at 104..110 give 4..10.
     */
    override fun getRangeInDeclaringElement() = element.textRange.startOffset.let { TextRange(symbol.elementRange.startOffset - it, symbol.elementRange.endOffset - it) }
    override fun getSymbol() = symbol
}
