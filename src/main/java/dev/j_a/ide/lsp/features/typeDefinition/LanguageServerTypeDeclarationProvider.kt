/*
 * Answers go-to-type-declaration requests by asking language servers for type definitions at the
 * given offset and turning each returned location into a fake PSI element in the target file. The
 * editor-aware overload gets locations from LanguageServerTypeDefinition.findTypeDefinitions. For
 * each location it looks up the file, its document and the owning server's position encoding, and
 * uses them to convert the server range into a text range. The editor-less overload always returns
 * null.
 */
package dev.j_a.ide.lsp.features.typeDefinition

import com.intellij.codeInsight.navigation.actions.TypeDeclarationPlaceAwareProvider
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.psi.NamedLanguageServerFakePsiElement
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange

/**
 * Provides "go to type declaration" for files that have an associated language server with
 * type definition support.
 */
class LanguageServerTypeDeclarationProvider : TypeDeclarationPlaceAwareProvider {
    override fun getSymbolTypeDeclarations(symbol: PsiElement, editor: Editor?, offset: Int): Array<PsiElement>? {
        ThreadingAssertions.assertReadAccess()
        val project = editor?.project ?: symbol.project
        // A null search result is passed on as null rather than as an empty array.
        val definitions = LanguageServerTypeDefinition.findTypeDefinitions(project, editor, symbol, offset) ?: return null

        return definitions.mapNotNull { loc ->
            val file = loc.uri.findPsiFile(project) ?: return@mapNotNull null
            val doc = PsiDocumentManager.getInstance(project).getDocument(file) ?: return@mapNotNull null
            // Each range is converted with the encoding of the server that produced it; locations
            // whose file, document or server configuration can't be found are dropped.
            val encoding = LanguageServerManager.getInstance(project).findServerConfiguration(loc.configurationId)?.positionEncoding ?: return@mapNotNull null
            val range = rangeToTextRange(encoding, doc, loc.range)
            NamedLanguageServerFakePsiElement(file, range, loc.name, file.getIcon(0))
        }.toTypedArray()
    }

    override fun getSymbolTypeDeclarations(symbol: PsiElement): Array<PsiElement>? {
        // Only the editor-aware variant is supported
        return null
    }
}
