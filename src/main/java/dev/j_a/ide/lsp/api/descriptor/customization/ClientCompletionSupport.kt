package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.Language
import com.intellij.openapi.vfs.VirtualFile
import org.eclipse.lsp4j.CompletionItem

/** How the server's completion items reach the lookup: by default they replace the IDE's own completions. */
open class ClientCompletionSupport {
    open fun isEnabled(file: VirtualFile): Boolean = true

    open fun showOtherIdeCompletions(file: VirtualFile, language: Language): Boolean = false

    /** Called for each lookup element built from an item, before it is added to the lookup. */
    open fun customize(element: LookupElement, item: CompletionItem) {
    }
}
