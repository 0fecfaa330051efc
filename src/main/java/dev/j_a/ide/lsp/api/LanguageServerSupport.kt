/*
 * Hook a plugin implements: fileOpened hears about opened files and can ask the starter to ensure
 * a descriptor's server runs; awaitStart defaults to Unit.
 */
package dev.j_a.ide.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor

interface LanguageServerSupport {
    val id: String

    fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter)

    suspend fun awaitStart(): Any? = Unit
}

interface LanguageServerStarter {
    fun ensureStarted(descriptor: LanguageServerDescriptor<*>)
}
