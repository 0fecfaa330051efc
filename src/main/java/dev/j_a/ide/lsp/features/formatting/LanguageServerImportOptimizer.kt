/*
 * Lets the platform's Optimize Imports action use language servers. supports asks the shared
 * lookup whether any server qualifies for the file. processFile must run on a background thread
 * under read access; it repeats that lookup and either returns a no-op or blocks until
 * formattingAction yields the runnable the platform executes afterwards.
 */
package dev.j_a.ide.lsp.features.formatting

import com.intellij.lang.ImportOptimizer
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.EmptyRunnable
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.TextDocumentIdentifier

/**
 * Optimize imports in a file by requesting the server's code actions.
 */
class LanguageServerImportOptimizer : ImportOptimizer {
    override fun supports(file: PsiFile): Boolean =
        LanguageServerImportOptimizerUtil
            .findSupportedServerConfigurations(file)
            .isNotEmpty()

    override fun processFile(file: PsiFile): Runnable {
        ThreadingAssertions.assertBackgroundThread()
        ThreadingAssertions.assertReadAccess()

        val range = file.textRange
        val document = file.fileDocument

        // A file without a URI or identifier, or with no qualifying server, gets a no-op runnable
        // and no server is contacted.
        val uri = DocumentUri.of(file)
            ?: return EmptyRunnable.getInstance()
        val identifier: TextDocumentIdentifier = uri
            .asIdentifier()
            ?: return EmptyRunnable.getInstance()

        val servers = LanguageServerImportOptimizerUtil
            .findSupportedServerConfigurations(file)

        if (servers.isEmpty()) {
            return EmptyRunnable.getInstance()
        }

        return runBlockingCancellable(
            formattingAction(servers, document, range, file, identifier),
        )
    }
}
