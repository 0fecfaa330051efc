/*
 * Shared view of a server hierarchy item; by default it is wrapped as a PSI element that resolves
 * lazily against the given configuration.
 */
package dev.j_a.ide.lsp.api.features.hierarchy

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.Range

interface LanguageServerHierarchyItem {
    val typeName: String?
    val uri: String
    val range: Range

    fun createFakePsiElement(project: Project, configuration: LanguageServerConfiguration<*>): PsiElement =
        LazyHierarchyPsiElement(project, configuration, this)
}
