/*
 * Finds references to a language-server symbol for the platform's find-usages. collectTargets
 * offers, for each configuration, the identifier under the caret as a search target, but keeps it
 * only when the server reports a definition for it. collectUsages then sends a references request
 * from that symbol's start and turns each returned location into a usage in a PSI file.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.find.usages.api.Usage
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.usages.UsageTarget
import dev.ide.lsp.features.references.symbol.*
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.*

class LanguageServerUsage(val file: PsiFile, val range: TextRange) : Usage {
    val usageType = LanguageServerUsageTypes.reference
}

internal class LanguageServerFindUsagesHandler(private val symbol: LanguageServerSourceSymbol) {
    val project get() = symbol.project

    suspend fun findUsages(): List<Usage> {
        commitOnEdt()
        val (config, position) = symbol.locate() ?: return emptyList()
        // ReferenceContext(false) asks the server to leave the declaration itself out of the
        // results.
        return config.sendRequestAsync { textDocumentService.references(ReferenceParams(symbol.fileUri.asIdentifier(), position, ReferenceContext(false))) }
            .mapNotNull { location ->
                val uri = DocumentUri.of(location.uri)
                // Locations in files that do not resolve to a PSI file in the project are skipped.
                val file = uri.findPsiFile(project) ?: return@mapNotNull null
                config.textRange(uri, location.range)?.let { LanguageServerUsage(file, it) }
            }
    }
}

/**
 * Returns null rather than an empty array when no configuration yields a target.
 */
internal suspend fun collectTargets(editor: Editor, file: PsiFile, virtualFile: VirtualFile, configurations: List<LanguageServerConfiguration<*>>, project: Project) =
    configurations.mapNotNull { config ->
        config.descriptor.clientCustomization.languageSyntaxSupport.findIdentifierRange(editor.document, editor.caretModel.offset, file)
            ?.let { LanguageServerSourceSymbol(project, config.id, DocumentUri.of(virtualFile), it) }
            ?.takeIf { it.findDefinitions().isNotEmpty() }?.let { LanguageServerSymbolSearchTarget(it) }
    }.ifEmpty { null }?.toTypedArray<UsageTarget>()

/**
 * The cast expects the query target to be one made by collectTargets; any other target type throws
 * ClassCastException here.
 */
internal suspend fun LanguageServerUsagesQuery.collectUsages(): Collection<Usage> =
    LanguageServerFindUsagesHandler((searchParameters.target as LanguageServerSymbolSearchTarget).symbol).findUsages()
