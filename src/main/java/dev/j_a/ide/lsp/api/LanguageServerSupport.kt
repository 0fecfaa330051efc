package dev.j_a.ide.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor

/**
 * What a plugin registers to bring a language server to the IDE. It is told of every file that is opened and starts
 * its server(s) for the project through the [LanguageServerStarter] it is given.
 */
interface LanguageServerSupport {
    val id: String

    fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter)

    /** Called before a server of this support is initialized; may suspend until the support is ready (by default it is). */
    suspend fun awaitStart(): Any? = Unit
}

/** Starts the server of a descriptor for one project, unless it is already there. */
interface LanguageServerStarter {
    fun ensureStarted(descriptor: LanguageServerDescriptor<*>)
}
