package dev.j_a.ide.lsp.features.workspaceSymbol

import com.intellij.navigation.*
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import dev.j_a.ide.lsp.api.*
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either

class LanguageServerNavigationItem(val project: Project, private val name: String, val kind: SymbolKind, val targetUri: DocumentUri) : NavigationItem {
    override fun getName() = name
}

abstract class AbstractLanguageServerChooseByNameContributor(private val message: String) : ChooseByNameContributor {
    abstract fun isSuitable(configuration: LanguageServerConfiguration<*>, workspaceSymbol: WorkspaceSymbol?, symbolInformation: SymbolInformation?): Boolean

    override fun getNames(project: Project, includeNonProjectItems: Boolean) = processServerSymbols(project, "").map { it.name }.distinct().toTypedArray()

    override fun getItemsByName(name: String, pattern: String, project: Project, includeNonProjectItems: Boolean): Array<NavigationItem> =
        processServerSymbols(project, name).filter { it.name == name }.toTypedArray()

    fun processServerSymbols(project: Project, queryString: String) = runBlockingCancellable {
        withBackgroundProgress(project, message) {
            LanguageServerManager.getInstance(project).serverConfigurations().flatMap { config ->
                val symbols = runCatching { AbstractLanguageServerChooseByNameContributorProcessServerSymbolsValueClosure(config, queryString)() }.getOrNull()
                val suitable = if (symbols == null) emptyList() else if (symbols.isLeft) symbols.left.filter { isSuitable(config, null, it) }.map {
                    WorkspaceSymbol(it.name, it.kind, Either.forLeft(it.location), it.containerName)
                } else symbols.right.filter { isSuitable(config, it, null) }
                suitable.map { LanguageServerNavigationItem(project, it.name, it.kind, DocumentUri.of(it.location.map({ l -> l.uri }, { l -> l.uri }))) }
            }
        }
    }
}
