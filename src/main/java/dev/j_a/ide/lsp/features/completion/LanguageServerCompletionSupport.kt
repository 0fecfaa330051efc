/*
 * Turns one LSP completion item into an IntelliJ lookup element, and defines typed user-data keys
 * for completion state. The lookup object is a pointer to a documentation symbol that wraps the
 * item, so the documentation popup can render it. Insertion is handed to
 * LanguageServerCompletionInsertHandler.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.CompletionItemDefaults
import org.eclipse.lsp4j.CompletionItemTag

object LanguageServerCompletionSupport {
    val IS_LSP_ITEM_KEY = Key.create<Boolean>("isLspItem")
    val SERVER_CONFIGURATION_KEY = Key.create<LanguageServerConfiguration<*>>("serverConfiguration")
    val START_OFFSET_KEY = Key.create<Int>("startOffset")
    val ITEM_DEFAULTS_KEY = Key.create<CompletionItemDefaults>("itemDefaults")

    /**
     * The lookup string is filterText when the server sends one, else the label, so typing is
     * matched against filterText while the label is shown. Strikeout applies when the deprecated
     * flag is true or the Deprecated tag is present, and null tags count as an empty list.
     */
    fun createLookupItem(project: Project, fileUrl: VirtualFileUrl, configuration: LanguageServerConfiguration<*>, item: CompletionItem): LookupElement =
        LookupElementBuilder.create(LanguageServerDocumentationSymbol(item).createPointer(), item.filterText ?: item.label)
            .withPresentableText(item.label)
            .withTailText(item.labelDetails?.detail, true)
            .withTypeText(item.detail ?: item.labelDetails?.description)
            .withStrikeoutness(item.deprecated == true || item.tags.orEmpty().contains(CompletionItemTag.Deprecated))
            .withInsertHandler(LanguageServerCompletionInsertHandler)
}
