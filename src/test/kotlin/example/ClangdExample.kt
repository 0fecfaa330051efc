/*
 * Runs clangd on one C file outside a test. It opens a folder as a project and registers a support
 * that starts clangd-19 when a .c or .h file is opened. It then opens the file and polls until the
 * client holds diagnostics for it or 30 seconds pass. It prints them and exits with 1 if none
 * arrived in time.
 */
package example

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import dev.ide.lsp.impl.ServerConfigHolder
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.LanguageServerStarter
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry
import org.eclipse.lsp4j.services.LanguageServer
import java.io.File
import kotlin.system.exitProcess

/** A plugin's support: clangd-19 for the C files of a project. */
object ClangdSupport : LanguageServerSupport {
    override val id = "example.clangd"

    private val descriptor = object : LanguageServerDescriptor<LanguageServer>(this, "clangd", LanguageServer::class.java) {
        // Headers get language id c too, since languageId answers c for every file.
        override fun isSupported(file: VirtualFile) = file.extension in setOf("c", "h")
        override fun createCommandLine() = listOf("clangd-19")
        override fun languageId(file: VirtualFile) = "c"
    }

    override fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter) {
        if (descriptor.isSupported(file)) starter.ensureStarted(descriptor)
    }
}

/** Opens a folder (argument 1) under the IntelliJ stand-in, opens a C file (argument 2) and prints clangd's diagnostics. */
fun main(args: Array<String>) {
    // Only the folder is required; the file defaults to main.c inside it.
    val folder = File(args.getOrNull(0) ?: error("usage: ClangdExample <folder> <file.c>")).absoluteFile
    val project = ProjectManager.getInstance().loadAndOpenProject(folder.path)
    DefaultLanguageServerSupportRegistry.getInstance().register(ClangdSupport)
    val file = LocalFileSystem.getInstance().findFileByPath(File(folder, args.getOrNull(1) ?: "main.c").path) ?: error("no such file")
    FileEditorManager.getInstance(project).openFile(file, true)

    val deadline = System.currentTimeMillis() + 30_000
    var diagnostics: List<org.eclipse.lsp4j.Diagnostic>? = null
    while (diagnostics == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(100)
        // Takes the first server configuration; while none exists or it has no entry for the
        // file's URI, diagnostics stays null and polling goes on.
        val configuration = LanguageServerManager.getInstance(project).serverConfigurations().firstOrNull() as ServerConfigHolder?
        diagnostics = configuration?.client?.diagnostics?.get(DocumentUri.of(file).uri)
    }
    println("clangd's diagnostics for ${file.name}:")
    diagnostics.orEmpty().forEach { println("  ${it.range.start.line + 1}:${it.range.start.character + 1} ${it.severity} ${it.message}") }
    ProjectManager.getInstance().closeAndDispose(project)
    // An empty list still counts as received, so only a timeout gives exit code 1.
    exitProcess(if (diagnostics == null) 1 else 0)
}
