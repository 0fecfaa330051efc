/*
 * Commits every pending document to PSI on the EDT from a suspend context and returns the result
 * of the commit call.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.openapi.application.EDT
import com.intellij.psi.PsiDocumentManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LanguageServerFindUsagesHandler.commitOnEdt(): Boolean {
    return withContext(Dispatchers.EDT) {
        PsiDocumentManager.getInstance(project).commitAllDocumentsUnderProgress()
    }
}
