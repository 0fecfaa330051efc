/*
 * Supplies a structure view for a PSI file by taking the first registered server configuration
 * that supports document symbols on both the server and the client side for that file. If no
 * configuration qualifies, no builder is returned.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerPsiStructureViewFactory : PsiStructureViewFactory {

    override fun getStructureViewBuilder(psiFile: PsiFile): StructureViewBuilder? {
        // Support is checked against the virtual file, so a PSI file with no backing virtual file
        // gets no structure view.
        val virtualFile = psiFile.virtualFile ?: return null
        return LanguageServerManager.getInstance(psiFile.project)
            .findServerConfigurations { isDocumentSymbolSupported(virtualFile, it) }
            .firstOrNull()
            ?.let { LanguageServerStructureViewBuilder(psiFile, it) }
    }

    private fun isDocumentSymbolSupported(
        virtualFile: VirtualFile,
        configuration: LanguageServerConfiguration<*>,
    ) = configuration.isSupported(
        virtualFile,
        ServerFeatures.TextDocument.documentSymbol,
        ClientFeatures.TextDocument.documentSymbol
    )
}
