/*
 * Turns the workspace symbols of every configured language server into IDE navigation items for
 * the go-to-class and go-to-symbol popups. Each entry point calls processServerSymbols. It queries
 * each server under a background progress and keeps the symbols that the subclass's isSuitable
 * accepts. It then wraps each one in a LanguageServerNavigationItem that holds an
 * ImplementationNavigator. getNames and processNames reduce those items to distinct names, while
 * getItemsByName runs the query again with the chosen name, so resolving names to items queries
 * the servers a second time.
 */
package dev.j_a.ide.lsp.features.workspaceSymbol

import com.intellij.navigation.*
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.util.Processor
import com.intellij.util.indexing.FindSymbolParameters
import dev.ide.lsp.impl.ImplementationNavigator
import dev.j_a.ide.lsp.api.*
import dev.j_a.ide.lsp.features.documentSymbol.SymbolPresentation
import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either

/**
 * Navigation item for one server symbol; it always reports itself navigable, and navigating hands
 * the stored project to the target.
 */
class LanguageServerNavigationItem(
    val project: Project, private val name: String, val kind: SymbolKind, private val containerName: String?, private val target: ImplementationNavigator,
) : NavigationItem {
    val targetUri get() = target.uri
    override fun getName() = name
    override fun getPresentation(): ItemPresentation = SymbolPresentation(name, containerName)
    override fun navigate(requestFocus: Boolean) = target.navigate(project, requestFocus)
    override fun canNavigate() = true
}

abstract class AbstractLanguageServerChooseByNameContributor(private val message: String) : ChooseByNameContributorEx2 {
    /**
     * Exactly one of workspaceSymbol or symbolInformation is non-null, depending on which form the
     * server answered with, so implementations must handle both.
     */
    abstract fun isSuitable(configuration: LanguageServerConfiguration<*>, workspaceSymbol: WorkspaceSymbol?, symbolInformation: SymbolInformation?): Boolean

    /**
     * The empty query asks each server for whatever it returns unprompted, and names repeated
     * across servers or overloads collapse to one.
     */
    override fun getNames(project: Project, includeNonProjectItems: Boolean) = processServerSymbols(project, "").map { it.name }.distinct().toTypedArray()

    override fun processNames(processor: Processor<in String>, parameters: FindSymbolParameters) {
        // all stops at the first name the processor rejects, so no later names are offered once it
        // returns false.
        processServerSymbols(parameters.project, parameters.completePattern).map { it.name }.distinct().all(processor::process)
    }

    /**
     * The query text is the name, which can also return other matches, so only symbols whose name
     * equals it exactly are kept.
     */
    override fun getItemsByName(name: String, pattern: String, project: Project, includeNonProjectItems: Boolean): Array<NavigationItem> =
        processServerSymbols(project, name).filter { it.name == name }.toTypedArray()

    /**
     * Blocks the caller until every server has answered, and the caller's cancellation cancels the
     * wait; items come out in server-configuration order.
     */
    fun processServerSymbols(project: Project, queryString: String) = runBlockingCancellable {
        withBackgroundProgress(project, message) {
            // A server whose request fails contributes no items instead of failing the lookup, but
            // a coroutine CancellationException is rethrown so that cancelling still stops the
            // loop.
            LanguageServerManager.getInstance(project).serverConfigurations().flatMap { config ->
                val symbols = runCatching { AbstractLanguageServerChooseByNameContributorProcessServerSymbolsValueClosure(config, queryString)() }
                    .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.getOrNull()
                // The older SymbolInformation form is filtered first and then rebuilt as a
                // WorkspaceSymbol with its full Location, so the code below sees one shape.
                val suitable = if (symbols == null) emptyList() else if (symbols.isLeft) symbols.left.filter { isSuitable(config, null, it) }.map {
                    WorkspaceSymbol(it.name, it.kind, Either.forLeft(it.location), it.containerName)
                } else symbols.right.filter { isSuitable(config, it, null) }
                suitable.map {
                    val location = it.location.map({ l -> l }, { l -> Location(l.uri, Range(Position(), Position())) })
                    LanguageServerNavigationItem(project, it.name, it.kind, it.containerName, ImplementationNavigator.fromLocation(config.id, location, it.name))
                }
            }
        }
    }
}
