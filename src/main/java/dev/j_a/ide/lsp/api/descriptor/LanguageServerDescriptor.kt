/*
 * Base class that tells the client how to identify and launch one language server. It covers which
 * files the server handles, its command line and working directory, the language id sent per file
 * and the initialization options.
 */
package dev.j_a.ide.lsp.api.descriptor

import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.customization.ClientCustomization
import org.eclipse.lsp4j.services.LanguageServer
import java.io.File

abstract class LanguageServerDescriptor<T : LanguageServer>(
    val serverSupport: LanguageServerSupport,
    val name: String,
    val serverInterface: Class<T>,
) {
    /**
     * Joins the support id and the server name, e.g. support "ts" with name "main" gives
     * "ts:main".
     */
    open val id: LanguageServerConfigurationId get() = LanguageServerConfigurationId("${serverSupport.id}:$name")

    open val clientCustomization: ClientCustomization = ClientCustomization()

    open val retryDelay: Int get() = 3000

    abstract fun isSupported(file: VirtualFile): Boolean

    abstract fun createCommandLine(): List<String>

    /**
     * Null when the project has no base path.
     */
    open fun workingDirectory(projectBasePath: String?): File? = projectBasePath?.let(::File)

    /**
     * Falls back to "plaintext" when the file has no extension, e.g. "a.rs" gives "rs".
     */
    open fun languageId(file: VirtualFile): String = file.extension ?: "plaintext"

    open fun initializationOptions(): Any? = null
}
