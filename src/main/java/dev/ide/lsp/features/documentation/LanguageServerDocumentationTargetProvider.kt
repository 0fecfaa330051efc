/*
 * Supplies IDE documentation targets backed by language servers. The PSI file's virtual file
 * selects the server configurations that report hover support, and each server's client
 * customization maps the offset to a range. Each range is wrapped in a smart pointer and handed,
 * with the server id, to an asynchronous target.
 */
package dev.ide.lsp.features.documentation

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPointerManager
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

/**
 * Finds the LSP documentation targets for a given file offset.
 *
 * One target is created for each server configuration that supports hover
 * and provides a documentation target range at the offset.
 */
class LanguageServerDocumentationTargetProvider : DocumentationTargetProvider {
    override fun documentationTargets(
        file: PsiFile,
        offset: Int
    ): List<DocumentationTarget> {
        // Callers must hold read access and run off the UI thread; these assertions fail
        // otherwise.
        ThreadingAssertions.assertReadAccess()
        ThreadingAssertions.assertBackgroundThread()

        // A PSI file with no virtual file yields no targets.
        val vFile = file.virtualFile ?: return emptyList()

        val servers = LanguageServerManager.getInstance(file.project)
            .findServerConfigurations {
                isHoverSupported(vFile, it)
            }
        if (servers.isEmpty()) return emptyList()

        // A server whose customization returns no range at this offset is dropped, so the list can
        // be empty even when servers match.
        return servers.mapNotNull { server ->
            val offsetRange = server.descriptor.clientCustomization
                .documentationSupport.getDocumentationTargetRange(file, offset)
                ?: return@mapNotNull null

            // A smart pointer keeps the range tracking later document edits until the asynchronous
            // target resolves.
            val rangePtr = SmartPointerManager.getInstance(file.project)
                .createSmartPsiFileRangePointer(file, offsetRange)

            AsyncLanguageServerDocumentationTarget(
                server.id,
                rangePtr
            )
        }
    }

    /**
     * Passes the hover key from both the server and client feature sets for this file.
     */
    private fun isHoverSupported(file: VirtualFile, configuration: LanguageServerConfiguration<*>): Boolean {
        return configuration.isSupported(
            file,
            ServerFeatures.TextDocument.hover,
            ClientFeatures.TextDocument.hover
        )
    }
}
