/*
 * Finds type definitions for a symbol by querying every configured language server that supports
 * typeDefinition on both the server and the client side for the editor's file. The search runs
 * inside runBlockingCancellable, so it can be cancelled. convertLocations maps either shape of an
 * LSP type-definition answer into ImplementationNavigator entries tagged with the server's
 * configuration id.
 */
package dev.j_a.ide.lsp.features.typeDefinition

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.ide.lsp.impl.ImplementationNavigator

import org.eclipse.lsp4j.Location
import org.eclipse.lsp4j.LocationLink
import org.eclipse.lsp4j.jsonrpc.messages.Either

object LanguageServerTypeDefinition {
    fun findTypeDefinitions(project: Project, editor: Editor?, symbol: PsiElement, offset: Int): List<ImplementationNavigator>? {
        ThreadingAssertions.assertBackgroundThread()
        // Without an editor there is no document or virtual file to resolve positions against, so
        // nothing is searched.
        if (editor == null) return null
        val file = symbol.containingFile ?: return null
        val document = editor.document
        val virtualFile = editor.virtualFile ?: return null
        // Callers get null, not an empty list, when no server qualifies.
        val servers = LanguageServerManager.getInstance(project).findServerConfigurations { supportsTypeDefinition(virtualFile, it) }.takeIf { it.isNotEmpty() } ?: return null

        return runBlockingCancellable(
            TypeDefinitionSearch(servers, file, offset, document, virtualFile)
        )
    }

    fun convertLocations(
        config: LanguageServerConfiguration<*>,
        locations: Either<List<Location>, List<LocationLink>>,
        name: String
    ): Collection<ImplementationNavigator> = when {
        // The answer holds either plain Locations or LocationLinks; an Either with neither side
        // set yields an empty list.
        locations.isLeft -> locations.left.map { ImplementationNavigator.fromLocation(config.id, it, name) }
        locations.isRight -> locations.right.map { ImplementationNavigator.fromLocationLink(config.id, it, name) }
        else -> emptyList()
    }

    private fun supportsTypeDefinition(file: VirtualFile, config: LanguageServerConfiguration<*>): Boolean =
        config.isSupported(file, ServerFeatures.TextDocument.typeDefinition, ClientFeatures.TextDocument.typeDefinition)
}
