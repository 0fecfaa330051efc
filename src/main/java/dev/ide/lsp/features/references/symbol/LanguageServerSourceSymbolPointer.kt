/*
 * Rebuilds a LanguageServerSourceSymbol from a smart file range that follows edits, carrying the
 * server id, kind and container name over unchanged. Dereferencing yields null once the file, its
 * tracked range or its virtual file can no longer be resolved.
 */
package dev.ide.lsp.features.references.symbol

import com.intellij.model.Pointer
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.util.TextRange
import com.intellij.psi.SmartPsiFileRange
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.uri.DocumentUri

internal class LanguageServerSourceSymbolPointer(
    val serverId: LanguageServerConfigurationId,
    val fileRange: SmartPsiFileRange,
    val kind: String,
    val containerName: String
) : Pointer<LanguageServerSourceSymbol> {

    override fun dereference(): LanguageServerSourceSymbol? {
        val file = fileRange.element ?: return null
        val range = fileRange.psiRange ?: return null

        // The URI is built inside a read action, and a PSI file without a virtual file has no URI,
        // so the pointer then yields null.
        val uri = runReadAction { file.virtualFile?.let { DocumentUri.of(it) } } ?: return null
        return LanguageServerSourceSymbol(
            project = fileRange.project,
            serverIdentifier = serverId,
            fileUri = uri,
            elementRange = TextRange(range.startOffset, range.endOffset),
            kind = kind,
            containerName = containerName
        )
    }
}
