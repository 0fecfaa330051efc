/*
 * Provides structure view builders when the platform passes a file type, virtual file and project.
 * It picks the first server configuration that supports document symbols on both the server and
 * the client side, then resolves the PSI file through PsiManager. If either lookup fails, the
 * result is null. The file type argument plays no part in the choice.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.ide.structureView.StructureViewBuilderProvider
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerStructureViewBuilderFactory : StructureViewBuilderProvider {

    override fun getStructureViewBuilder(
        fileType: FileType,
        file: VirtualFile,
        project: Project,
    ): StructureViewBuilder? {
        return LanguageServerManager.getInstance(project)
            .findServerConfigurations {
                it.isSupported(
                    file,
                    ServerFeatures.TextDocument.documentSymbol,
                    ClientFeatures.TextDocument.documentSymbol,
                )
            }
            .firstOrNull()
            ?.let { serverConfig ->
                PsiManager.getInstance(project)
                    .findFile(file)
                    ?.let { psiFile ->
                        LanguageServerStructureViewBuilder(
                            serverConfiguration = serverConfig,
                            psiFile = psiFile,
                        )
                    }
            }
    }
}
