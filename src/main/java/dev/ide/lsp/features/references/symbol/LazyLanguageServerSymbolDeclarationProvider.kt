/*
 * Supplies symbol declarations for a PSI element from the configured language servers that support
 * go-to-definition for the element's file. In a real PSI file, the first server whose
 * customization accepts the element as a definition candidate at the offset and as a definition
 * yields a single whole-element declaration. Otherwise, or when no server accepts it there, each
 * candidate server that can find a range around the offset contributes a declaration with that
 * range and its text.
 */
package dev.ide.lsp.features.references.symbol

import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.model.psi.PsiSymbolDeclarationProvider
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.psi.LanguageServerPSI
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri

class LazyLanguageServerSymbolDeclarationProvider : PsiSymbolDeclarationProvider {

    override fun getDeclarations(
        element: PsiElement,
        offsetInElement: Int
    ): Collection<PsiSymbolDeclaration> {

        // A negative offset lies outside the element, so no declaration is offered.
        if (offsetInElement < 0) {
            return emptyList()
        }

        val project = element.project

        // Without a virtual file no document URI can be built, so such elements get no
        // declarations.
        val file = element.containingFile.virtualFile ?: return emptyList()
        val uri = DocumentUri.of(file)

        // ifEmpty turns an empty server list into null, so the elvis returns early with an empty
        // result.
        val serverConfigurations = LanguageServerManager.getInstance(project)
            .findServerConfigurations { serverConfiguration ->
                serverConfiguration.isGoToDefinitionSupported(file)
            }
            .ifEmpty { null }
            ?: return emptyList()

        // In a real file, an element recognized as a definition is declared as a whole, without an explicit range.
        if (LanguageServerPSI.isRealPsiFile(element)) {
            serverConfigurations.forEach { serverConfiguration ->
                if (serverConfiguration.descriptor.clientCustomization.navigationSupport.isDefinitionSymbolCandidate(
                        element,
                        offsetInElement
                    ) && serverConfiguration.descriptor.clientCustomization.languageSyntaxSupport.isDefinition(element)
                ) {
                    return listOf(
                        LanguageServerSymbolDeclaration(
                            project = project,
                            serverIdentifier = serverConfiguration.id,
                            fileUri = uri,
                            element = element
                        )
                    )
                }
            }
        }

        // Servers are checked one by one; a server that rejects the candidate or finds no range is
        // dropped, so the result may hold one declaration per server.
        return serverConfigurations.mapNotNull { serverConfiguration ->
            if (!serverConfiguration.descriptor.clientCustomization.navigationSupport.isDefinitionSymbolCandidate(
                    element,
                    offsetInElement
                )
            ) {
                return@mapNotNull null
            }

            val elementRange = serverConfiguration.descriptor.clientCustomization.languageSyntaxSupport.findElementRange(
                element,
                offsetInElement
            )
                ?: return@mapNotNull null

            // The range is applied to the whole file text, so it is treated as file offsets rather
            // than offsets inside the element.
            LanguageServerSymbolDeclaration(
                project = project,
                serverIdentifier = serverConfiguration.id,
                fileUri = uri,
                element = element,
                elementRange = elementRange,
                elementRangeText = elementRange.substring(element.containingFile.text)
            )
        }
    }

    /**
     * Checks the server's go-to-definition capability together with the client's for this file.
     */
    private fun LanguageServerConfiguration<*>.isGoToDefinitionSupported(file: VirtualFile) =
        isSupported(file, ServerFeatures.TextDocument.goToDefinition, ClientFeatures.TextDocument.goToDefinition)
}
