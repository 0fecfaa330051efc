/*
 * Starter given to language server support code. It forwards start requests to the project's
 * controller and does nothing once the project is disposed.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerStarter
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor

class ProjectServerStarter(private val project: Project, private val support: LanguageServerSupport) : LanguageServerStarter {
    override fun ensureStarted(descriptor: LanguageServerDescriptor<*>) {
        if (project.isDisposed) return
        LanguageServerController.getInstance(project).ensureStarted(descriptor)
    }
}
