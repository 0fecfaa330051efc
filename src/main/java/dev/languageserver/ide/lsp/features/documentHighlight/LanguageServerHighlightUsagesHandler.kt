/*
 * Highlights read and write usages at the caret using language server document highlights.
 * highlightUsages() picks the configurations that support the feature for the file and launches
 * the work in the project scope. The suspending overload queries all configurations concurrently
 * and converts each range with that server's position encoding. It then replaces the read and
 * write lists on the EDT and calls performHighlighting.
 */
package dev.languageserver.ide.lsp.features.documentHighlight

import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase
import com.intellij.openapi.application.*
import com.intellij.openapi.editor.*
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.*
import dev.j_a.ide.lsp.api.*
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.lifecycle.LifecycleService
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import kotlinx.coroutines.*
import org.eclipse.lsp4j.DocumentHighlightKind

class LanguageServerHighlightUsagesHandler(val editor: Editor, file: PsiFile) : HighlightUsagesHandlerBase<PsiElement>(editor, file) {
    override fun highlightUsages() {
        val file = myFile.virtualFile ?: return
        val configurations = LanguageServerManager.getInstance(myFile.project).findServerConfigurations {
            it.isSupported(file, ServerFeatures.TextDocument.documentHighlight, ClientFeatures.TextDocument.documentHighlight)
        }
        LifecycleService.projectScope(myFile.project).launch(block = highlightAtCaret(myFile.project, file, configurations))
    }

    suspend fun highlightUsages(
        scope: CoroutineScope, project: Project, file: VirtualFile, document: Document, offset: Int, configurations: Collection<LanguageServerConfiguration<*>>,
    ) {
        val uri = readAction(FileUriSupplier(file))
        val highlights = configurations.map { config ->
            scope.async { requestDocumentHighlights(config, document, offset, uri)().map { it.kind to rangeToTextRange(config.positionEncoding, document, it.range) } }
        }.awaitAll().flatten()
        withContext(Dispatchers.EDT) {
            myReadUsages.clear()
            myWriteUsages.clear()
            // Only the Write kind counts as a write; Read, Text and a missing kind all go to read
            // usages. Clearing the lists first drops ranges from an earlier run.
            highlights.forEach { (kind, range) -> (if (kind == DocumentHighlightKind.Write) myWriteUsages else myReadUsages) += range }
            performHighlighting()
        }
    }
}
