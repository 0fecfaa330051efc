/*
 * Asks each given server concurrently, in the caller's scope, for the type definition at one
 * offset. It concatenates the converted locations in server order, and a null answer contributes
 * nothing.
 */
package dev.j_a.ide.lsp.features.typeDefinition

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import dev.ide.lsp.impl.ImplementationNavigator
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.*
import org.eclipse.lsp4j.TypeDefinitionParams

internal class TypeDefinitionSearch(
    private val servers: List<LanguageServerConfiguration<*>>,
    file: PsiFile,
    private val offset: Int,
    private val document: Document,
    private val virtualFile: VirtualFile,
) : suspend (CoroutineScope) -> List<ImplementationNavigator>? {
    override suspend fun invoke(scope: CoroutineScope) = servers.map { config ->
        scope.async {
            // The position is computed per server because each may use a different encoding, and
            // reading the document needs a read action.
            val params = TypeDefinitionParams(DocumentUri.of(virtualFile).asIdentifier(), readAction { config.positionEncoding.offsetToPosition(document, offset) })
            config.sendRequestAsync { textDocumentService.typeDefinition(params) }?.let { LanguageServerTypeDefinition.convertLocations(config, it, "") }.orEmpty()
        }
    }.awaitAll().flatten()
}
