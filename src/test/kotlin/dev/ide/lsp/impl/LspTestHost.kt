/*
 * Provides the test host. TestProject opens a project on a folder and records lifecycle events.
 * TestSupport registers a server for one file extension under that folder. waitUntil polls for
 * asynchronous results. A test creates a TestProject, writes files, registers a support with a
 * command line, then uses configuration to wait for the single running server and close to dispose
 * the project.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManagerListener
import dev.j_a.ide.lsp.api.LanguageServerStarter
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry
import org.eclipse.lsp4j.services.LanguageServer
import org.junit.jupiter.api.Assertions.fail
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

/** The host's part in the tests: a project folder, a support registered as a plugin would, and the lifecycle events. */
class TestProject(val root: Path) {
    /**
     * Loaded and opened on construction, so close must be called to dispose it.
     */
    val project: Project = ProjectManager.getInstance().loadAndOpenProject(root.toString())
    /**
     * Listener callbacks append while tests iterate, and the copy-on-write list lets them read
     * without concurrent-modification errors.
     */
    val events = CopyOnWriteArrayList<String>()

    init {
        // Each callback appends one string; start failures carry their attempt count, e.g. "failed
        // 2".
        project.messageBus.connect().subscribe(LanguageServerManagerListener.TOPIC, object : LanguageServerManagerListener {
            override fun serverStarted(configuration: LanguageServerConfiguration<*>) { events += "started" }
            override fun serverRestarted(configuration: LanguageServerConfiguration<*>) { events += "restarted" }
            override fun serverStartFailed(descriptor: LanguageServerDescriptor<*>, attempts: Int, error: Throwable) { events += "failed $attempts" }
            override fun serverTerminated(descriptor: LanguageServerDescriptor<*>) { events += "terminated" }
        })
    }

    /**
     * Writes with java.io, then looks the file up through the local file system; the !! fails the
     * test if it is not found.
     */
    fun file(name: String, text: String): VirtualFile {
        root.resolve(name).toFile().writeText(text)
        return LocalFileSystem.getInstance().findFileByPath(root.resolve(name).toString())!!
    }

    /** Registers a support whose one server handles this project's files with the extension. */
    fun register(extension: String, commandLine: List<String>, languageId: String = extension): TestSupport =
        TestSupport("${root.fileName}-$extension", root, extension, commandLine, languageId).also { DefaultLanguageServerSupportRegistry.getInstance().register(it) }

    /**
     * Waits for any server, then requires exactly one; single() fails when the project has
     * several.
     */
    fun configuration(): ServerConfigHolder {
        waitUntil("a running server") { LanguageServerController.getInstance(project).serverConfigurations().isNotEmpty() }
        return LanguageServerController.getInstance(project).serverConfigurations().single() as ServerConfigHolder
    }

    fun close() = ProjectManager.getInstance().closeAndDispose(project)
}

/**
 * The id is the folder name plus the extension, so supports from different test projects get
 * different ids.
 */
class TestSupport(override val id: String, root: Path, extension: String, commandLine: List<String>, languageId: String) : LanguageServerSupport {
    val descriptor = object : LanguageServerDescriptor<LanguageServer>(this, extension, LanguageServer::class.java) {
        // Only files under this root with the extension qualify, so a support from one test
        // ignores other tests' files.
        override fun isSupported(file: VirtualFile) = file.path.startsWith(root.toString()) && file.extension == extension
        // Returns the caller's list itself, so changes to it affect the next launch.
        override fun createCommandLine() = commandLine
        override fun languageId(file: VirtualFile) = languageId
        override val retryDelay get() = 200
    }

    override fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter) {
        // Starts the server on an open of a qualifying file; other files are ignored.
        if (descriptor.isSupported(file)) starter.ensureStarted(descriptor)
    }
}

val CLANGD = listOf("clangd-19", "--log=error")

val STAND_IN_SERVER = listOf(
    File(System.getProperty("java.home"), "bin/java").path, "-cp", System.getProperty("java.class.path"), "standin.server.StandInLanguageServer",
)

/**
 * Checks every 50 ms until the condition holds and fails past the limit; the default of 30 seconds
 * gives a deadline 30000 ms away.
 */
fun waitUntil(what: String, seconds: Int = 30, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail<Unit>("Timed out waiting for $what")
        Thread.sleep(50)
    }
}
