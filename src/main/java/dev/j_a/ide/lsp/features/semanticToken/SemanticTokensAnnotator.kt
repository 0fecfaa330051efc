/*
 * Highlights a file from language server semantic tokens through IntelliJ's external annotator
 * steps. collectInformation captures a versioned document identifier, but only when some server
 * configuration supports semantic tokens for the file. doAnnotate blocks cancellably on
 * SemanticTokensLoadLambda to obtain the result. apply turns each token into annotations that only
 * carry text attributes, unless the document changed in between.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenModifiers
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri

class SemanticTokensAnnotator : ExternalAnnotator<SemanticTokensInput, SemanticTokensResult>() {
    override fun collectInformation(file: PsiFile, editor: Editor, hasErrors: Boolean): SemanticTokensInput? {
        val virtualFile = file.virtualFile ?: return null
        val document = PsiDocumentManager.getInstance(file.project).getDocument(file) ?: return null
        val supported = LanguageServerManager.getInstance(file.project).serverConfigurations().any {
            it.isSupported(virtualFile, ServerFeatures.TextDocument.semanticTokens, ClientFeatures.TextDocument.semanticTokens)
        }
        // Returning null when no server qualifies leaves doAnnotate nothing to load, since it
        // returns null for null input.
        return if (supported) SemanticTokensInput(file.project, DocumentUri.versioned(virtualFile, document), file, virtualFile) else null
    }

    override fun doAnnotate(collectedInfo: SemanticTokensInput?): SemanticTokensResult? {
        val input = collectedInfo ?: return null
        return runBlockingCancellable(SemanticTokensLoadLambda(input, input.project, input.virtualFile, input.file))
    }

    override fun apply(file: PsiFile, annotationResult: SemanticTokensResult?, holder: AnnotationHolder) {
        val document = PsiDocumentManager.getInstance(file.project).getDocument(file) ?: return
        // The identifier's version was taken in collectInformation. If the document was edited
        // since, the token ranges refer to older text, so nothing is applied.
        if (annotationResult == null || annotationResult.documentIdentifier.version != DocumentUri.lspVersionOf(document)) return
        for (token in annotationResult.tokens) {
            // There is one annotation per mapped key: the type's key plus each modifier's key. A
            // mapped type with two mapped modifiers therefore yields three overlapping
            // annotations, and unmapped names add nothing.
            val keys = listOfNotNull(SemanticTokenTypes.attributesKey(token.type)) + token.modifiers.mapNotNull { SemanticTokenModifiers.attributesKey(it) }
            for (key in keys) holder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(token.range).textAttributes(key).create()
        }
    }
}
