package dev.j_a.ide.lsp.api.descriptor

import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.customization.ClientCustomization
import org.eclipse.lsp4j.services.LanguageServer
import java.io.File

/**
 * Describes one language server: the files it handles, how its process is launched and how the client behaves with it.
 */
abstract class LanguageServerDescriptor<T : LanguageServer>(
    val serverSupport: LanguageServerSupport,
    val name: String,
    val serverInterface: Class<T>,
) {
    open val id: LanguageServerConfigurationId get() = LanguageServerConfigurationId("${serverSupport.id}:$name")

    open val clientCustomization: ClientCustomization = ClientCustomization()

    /** Milliseconds to wait before the next start after a failed one. */
    open val retryDelay: Int get() = 3000

    abstract fun isSupported(file: VirtualFile): Boolean

    /** The program and its arguments; the server speaks LSP over its standard input and output. */
    abstract fun createCommandLine(): List<String>

    open fun workingDirectory(projectBasePath: String?): File? = projectBasePath?.let(::File)

    open fun languageId(file: VirtualFile): String = file.extension ?: "plaintext"

    open fun initializationOptions(): Any? = null
}
