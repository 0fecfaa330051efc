/*
 * Registers a basic-completion provider that fires only inside files a language server can
 * complete. The element pattern asks the project's LanguageServerManager whether any server
 * configuration supports completion for the file on both the server and the client side. DumbAware
 * lets it run during indexing.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.project.DumbAware
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerCompletionContributor() : CompletionContributor(), DumbAware {
    // Matches elements in files for which a configured language server supports completion
    private val supportedElementPattern: PsiElementPattern.Capture<PsiElement> =
        PlatformPatterns.psiElement().with(object : PatternCondition<PsiElement>("") {
            override fun accepts(element: PsiElement, context: ProcessingContext): Boolean {
                // Completion runs on a copy of the file, so originalFile is needed to reach the
                // real virtual file; if any link is missing, the element is rejected.
                val file = element.containingFile?.originalFile?.virtualFile ?: return false
                val instance = LanguageServerManager.getInstance(element.project)
                return instance.serverConfigurations().any {
                    it.isSupported(file, ServerFeatures.TextDocument.completion, ClientFeatures.TextDocument.completion)
                }
            }
        })

    /**
     * This relies on supportedElementPattern being declared above the init block, so it is already
     * initialized when extend is called.
     */
    init {
        extend(CompletionType.BASIC, supportedElementPattern, LanguageServerCompletionProvider())
    }
}
