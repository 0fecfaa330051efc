/*
 * Exercises the server lifecycle in a fresh project per test: what triggers a start, how failing
 * or dying processes are retried, how restarts replace the process and the configuration, and how
 * server requests reach the IDE. Each test reads the ordered event strings that TestProject
 * records from LanguageServerManagerListener. It polls with waitUntil because starts run in the
 * background, and it closes the project at the end.
 */
package dev.ide.lsp.impl

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.notification.Notification
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.platform.ide.progress.BackgroundProgress
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.ExecuteCommandParams
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class LifecycleTest {
    @Test
    fun `opening a C file starts clangd, which is sent the open file`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val main = host.file("main.c", "int main(void) { return undefined_name; }\n")
        host.register("c", CLANGD)
        FileEditorManager.getInstance(host.project).openFile(main, true)

        val configuration = host.configuration()
        // Diagnostics naming the undefined identifier show that clangd received the opened file's
        // text.
        waitUntil("clangd's diagnostics") { configuration.client.diagnostics[DocumentUri.of(main).uri].orEmpty().isNotEmpty() }
        assertTrue(configuration.client.diagnostics.getValue(DocumentUri.of(main).uri).any { "undefined_name" in it.message })
        waitUntil("serverStarted") { "started" in host.events }
        // Exactly one start, with no failure or restart.
        assertEquals(listOf("started"), host.events)
        host.close()
    }

    @Test
    fun `a command editing a file without editor starts the server`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val file = host.file("lib.c", "int f(void);\n")
        host.register("c", CLANGD)
        val document = FileDocumentManager.getInstance().getDocument(file)
        // The edit runs in a command on a document with no open editor, and that alone must start
        // the server.
        CommandProcessor.getInstance().executeCommand(host.project, { document.insertString(0, "// edited\n") }, "Edit", null, document)

        waitUntil("serverStarted") { "started" in host.events }
        host.close()
    }

    @Test
    fun `a support registered after a file was opened starts its server, a failed start is reported and retried`(@TempDir dir: Path) {
        val host = TestProject(dir)
        // The file is opened before any support exists, so registration must find the already open
        // file.
        FileEditorManager.getInstance(host.project).openFile(host.file("a.none", ""), true)
        host.register("none", listOf(dir.resolve("no-such-server").toString()))

        // The path names no executable, so each launch fails and the attempt number in the events
        // grows from 1 to 2.
        waitUntil("the retry's failure") { "failed 2" in host.events }
        assertEquals(listOf("failed 1", "failed 2"), host.events.take(2))
        host.close()
    }

    @Test
    fun `a server that exits during initialize fails at once, a failed restart after a start is retried`(@TempDir dir: Path) {
        val host = TestProject(dir)
        // Mutable and handed to the descriptor, which returns this same list on each launch, so
        // later edits change the command of the next start.
        val command = mutableListOf("sh", "-c", "sleep 1; exit 4")
        host.register("c", command)
        FileEditorManager.getInstance(host.project).openFile(host.file("main.c", "int x;\n"), true)
        // The shell lives one second and then exits with 4, which must be reported as termination.
        waitUntil("the end of the process", 10) { "terminated" in host.events }
        command.clear()
        // With clangd in the list, a later retry succeeds.
        command += CLANGD
        waitUntil("the retry's start", 10) { "restarted" in host.events }
        // Only the executable changes and --log=error stays, so the forced restart fails.
        command[0] = "no-such-server"
        runBlocking { LanguageServerController.getInstance(host.project).restart(host.configuration().id) }
        waitUntil("the third failure", 10) { "failed 3" in host.events }
        // After termination one retry fails and the next succeeds as restarted; the forced restart
        // then counts its failures from 1 again, up to 3.
        assertEquals(listOf("terminated", "failed 1", "restarted", "failed 1", "failed 2", "failed 3"), host.events)
        host.close()
    }

    @Test
    fun `a server that exits at once fails each of its three starts`(@TempDir dir: Path) {
        val host = TestProject(dir)
        // The process exits at once, before answering initialize.
        host.register("ini", listOf("sh", "-c", "exit 3"))
        FileEditorManager.getInstance(host.project).openFile(host.file("a.ini", ""), true)
        waitUntil("the third failure", 10) { "failed 3" in host.events }
        assertEquals(listOf("failed 1", "failed 2", "failed 3"), host.events.filter { it.startsWith("failed") })
        // After the third failure, the status at index 0 is a start failure.
        assertTrue(LanguageServerController.getInstance(host.project).statusAt(0) is ServerStartFailure)
        host.close()
    }

    @Test
    fun `a restart while the server is initializing ends its process and starts the new one`(@TempDir dir: Path) {
        val host = TestProject(dir)
        // A process that never answers initialize keeps the server suspended while it launches.
        val command = mutableListOf("sleep", "59")
        val id = host.register("c", command).descriptor.id
        FileEditorManager.getInstance(host.project).openFile(host.file("main.c", "int x;\n"), true)
        val controller = LanguageServerController.getInstance(host.project)
        // statusAt can throw before the server is listed, so a throw counts as not yet.
        waitUntil("the launch") { runCatching { controller.statusAt(0) }.getOrNull() is ServerSuspended<*> }
        // The arguments exclude the executable, so an argument list of exactly "59" singles out
        // the sleep child.
        val process = ProcessHandle.current().descendants().filter { it.info().arguments().orElse(emptyArray()).contentEquals(arrayOf("59")) }.findFirst().get()
        command.clear()
        command += CLANGD
        // The restart must end the suspended process rather than wait for its sleep to finish.
        runBlocking { controller.restart(id) }
        waitUntil("the end of the first process", 10) { !process.isAlive }
        waitUntil("serverRestarted") { "restarted" in host.events }
        // A restart from the suspended state reports only restarted, with no start or failure
        // event.
        assertEquals(listOf("restarted"), host.events)
        host.close()
    }

    @Test
    fun `restarting sends the open files again, closing the project shuts the server down`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val main = host.file("main.c", "int main(void) { return missing; }\n")
        host.register("c", CLANGD)
        FileEditorManager.getInstance(host.project).openFile(main, true)
        val first = host.configuration()
        val controller = LanguageServerController.getInstance(host.project)

        runBlocking { controller.restart(first.id) }
        waitUntil("serverRestarted") { "restarted" in host.events }
        val second = host.configuration()
        // The restart yields a new configuration object, not the old one reset.
        assertTrue(second !== first)
        // Diagnostics from the new client show that the open file was sent again.
        waitUntil("diagnostics of the new server") { second.client.diagnostics[DocumentUri.of(main).uri].orEmpty().isNotEmpty() }

        // The launcher is taken while the server runs, to be checked after closing.
        val launcher = (controller.statusAt(0) as ServerRunning<*>).launcher
        val process = ProcessHandle.current().descendants().filter { "clangd" in it.info().command().orElse("") }.findFirst().get()
        host.close()
        // Closing requests a shutdown; the process exit is awaited separately.
        assertTrue(launcher.isShutdownRequested)
        waitUntil("the end of clangd", 10) { !process.isAlive }
        // An exit after a requested shutdown is not reported as termination.
        assertFalse("terminated" in host.events)
    }

    @Test
    fun `messages, progress, edits and refresh requests of a server reach the user`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val notes = host.file("notes.txt", "hello\n")
        host.register("txt", STAND_IN_SERVER)
        FileEditorManager.getInstance(host.project).openFile(notes, true)
        val configuration = host.configuration()

        waitUntil("the notification") { Notification.SHOWN.any { it.content == "opened notes.txt in ${dir.fileName}" && it.title == "Language server txt" } }

        runBlocking {
            // Runs on another dispatcher because the command only answers once its progress is
            // cancelled, which happens below on this coroutine.
            val answer = async(Dispatchers.Default) { configuration.sendRequestAsync { workspaceService.executeCommand(ExecuteCommandParams("standin.progress", listOf("indexing"))) } }
            waitUntil("the progress") { BackgroundProgress.SHOWN.any { it.title == "indexing" && it.cancellable } }
            BackgroundProgress.SHOWN.first { it.title == "indexing" }.cancel()
            // Cancelling the progress makes the server answer with the cancelled title.
            assertEquals("cancelled indexing", answer.await())

            val applied = configuration.sendRequestAsync { workspaceService.executeCommand(ExecuteCommandParams("standin.upperCase", listOf(DocumentUri.of(notes).uri))) }
            // The server edits the file through a workspace edit; the command answers true once it
            // is applied.
            assertEquals(true, applied)
            assertEquals("HELLO\n", FileDocumentManager.getInstance().getDocument(notes).text)
            // Applying the edit restarted code analysis for the project.
            assertTrue(host.project in DaemonCodeAnalyzer.getInstance(host.project).restarts)

            // Cleared, so that the final check can only pass because of the refresh request.
            DaemonCodeAnalyzer.getInstance(host.project).restarts.clear()
            configuration.sendRequestAsync { workspaceService.executeCommand(ExecuteCommandParams("standin.refresh", emptyList())) }
        }
        assertTrue(host.project in DaemonCodeAnalyzer.getInstance(host.project).restarts)
        host.close()
    }
}
