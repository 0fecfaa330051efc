/*
 * Default completion hooks: enabled for every file, other IDE completions hidden, and lookup
 * elements left as they were built from completion items.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.Language
import com.intellij.openapi.vfs.VirtualFile
import org.eclipse.lsp4j.CompletionItem

open class ClientCompletionSupport {
    open fun isEnabled(file: VirtualFile): Boolean = true

    open fun showOtherIdeCompletions(file: VirtualFile, language: Language): Boolean = false

    open fun customize(element: LookupElement, item: CompletionItem) {
    }
}
