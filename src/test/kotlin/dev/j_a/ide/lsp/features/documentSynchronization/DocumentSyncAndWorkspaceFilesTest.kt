/*
 * Checks document synchronization and workspace-file events between the IDE and two servers:
 * clangd for C files and STAND_IN_SERVER for .txt files. The .txt server reports what it receives
 * as IDE notifications. Most checks therefore wait on texts in Notification.SHOWN, which is
 * cleared before each test. standIn sets up notes.txt, opened and acknowledged by that server,
 * runs the check and closes the project. C checks instead watch clangd's published diagnostics and
 * TextSync.isManaged for the document's URI.
 */
package dev.j_a.ide.lsp.features.documentSynchronization

import com.intellij.notification.Notification
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import dev.ide.lsp.impl.CLANGD
import dev.ide.lsp.impl.STAND_IN_SERVER
import dev.ide.lsp.impl.TestProject
import dev.ide.lsp.impl.waitUntil
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.Position
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

class DocumentSyncAndWorkspaceFilesTest {
    @TempDir
    lateinit var dir: Path

    /**
     * SHOWN is shared between tests, so it is cleared before each one, so that notifications left
     * over from an earlier test cannot satisfy a check.
     */
    @BeforeEach
    fun clear() = Notification.SHOWN.clear()

    private fun shown(text: String) = Notification.SHOWN.any { it.content == text }
    /**
     * Waits for the texts in turn, each until a shown notification's content equals it.
     */
    private fun waitShown(vararg texts: String) = texts.forEach { waitUntil(it) { shown(it) } }
    private fun open(host: TestProject, file: VirtualFile) = FileEditorManager.getInstance(host.project).openFile(file, true).document
    /**
     * The temporary folder as a virtual file, the parent of files created during a check.
     */
    private fun root() = LocalFileSystem.getInstance().findFileByPath(dir.toString())!!

    /** A project whose notes.txt is open in the stand-in server. */
    private fun standIn(test: (TestProject, VirtualFile) -> Unit) {
        val host = TestProject(dir)
        val notes = host.file("notes.txt", "hello\n")
        host.register("txt", STAND_IN_SERVER)
        open(host, notes)
        // The open reaches the server asynchronously, so the check starts only after the server
        // has acknowledged it.
        waitShown("opened notes.txt in ${dir.fileName}")
        try { test(host, notes) } finally { host.close() }
    }

    @Test
    fun `opening and closing an editor sends didOpen and didClose`() {
        val host = TestProject(dir)
        val main = host.file("main.c", "int main(void) { return undefined_name; }\n")
        host.register("c", CLANGD)
        open(host, main)
        val configuration = host.configuration()
        val uri = DocumentUri.of(main).uri
        // A diagnostic on undefined_name shows that clangd received the opened text.
        waitUntil("clangd's diagnostics") { configuration.client.diagnostics[uri].orEmpty().isNotEmpty() }
        FileEditorManager.getInstance(host.project).closeFile(main)
        // After didClose the diagnostics for the URI are an empty list, not absent, so the
        // non-null assertion holds.
        waitUntil("the diagnostics cleared by didClose") { configuration.client.diagnostics[uri]!!.isEmpty() }
        assertFalse(TextSync.isManaged(configuration, DocumentUri.of(main)))
        host.close()
    }

    @Test
    fun `typing sends incremental changes clangd answers on, a full sync server gets the whole text`() {
        val host = TestProject(dir)
        val main = host.file("main.c", "int main(void) {\n  return undefined_name;\n}\n")
        host.register("c", CLANGD)
        val document = open(host, main)
        val configuration = host.configuration()
        waitUntil("clangd's diagnostics") { configuration.client.diagnostics[DocumentUri.of(main).uri].orEmpty().isNotEmpty() }
        document.insertString(0, "int x;\n")
        val at = document.text.indexOf("undefined_name")
        document.replaceString(at, at + "undefined_name".length, "missing_two")
        waitUntil("the diagnostic on the new text") {
            configuration.client.diagnostics[DocumentUri.of(main).uri].orEmpty().any { "missing_two" in it.message && it.range.start == Position(2, 9) }
        }

        // A second server, for .txt files, is registered in the same project; its expected
        // notification carries the whole text after the edit.
        host.register("txt", STAND_IN_SERVER)
        val notes = open(host, host.file("notes.txt", "world\n"))
        waitShown("opened notes.txt in ${dir.fileName}")
        notes.insertString(0, "hello ")
        waitShown("text of notes.txt: hello world\n")
        host.close()
    }

    @Test
    fun `saving sends willSave and didSave with the text, not for a document the server was not sent`() = standIn { host, notes ->
        val document = FileDocumentManager.getInstance().getDocument(notes)
        document.insertString(0, "saved ")
        FileDocumentManager.getInstance().saveDocument(document)
        // willSave reports the manual reason, and didSave carries the saved text.
        waitShown("willSave notes.txt Manual", "didSave notes.txt: saved hello\n")

        // other.txt is created and changed on disk but never opened, so it was never sent to the
        // server and no save event may mention it.
        host.file("other.txt", "").setBinaryContent("changed".toByteArray())
        FileDocumentManager.getInstance().getDocument(notes).insertString(0, "x")
        FileDocumentManager.getInstance().saveDocument(document)
        waitShown("didSave notes.txt: xsaved hello\n")
        assertFalse(Notification.SHOWN.any { "other.txt" in it.content })
    }

    @Test
    fun `renaming or moving an open file closes the old URI and opens the new one`() = standIn { host, notes ->
        notes.rename(this, "renamed.txt")
        // A rename sends didClose for the old name and didOpen for the new one.
        waitShown("closed notes.txt", "opened renamed.txt in ${dir.fileName}")
        notes.move(this, root().createChildDirectory(this, "sub"))
        val configuration = host.configuration()
        // After the move only the URI under sub is managed; the URI in the old folder is not.
        waitUntil("the moved file managed") { TextSync.isManaged(configuration, DocumentUri.ofLocalPath("$dir/sub/renamed.txt")) }
        assertFalse(TextSync.isManaged(configuration, DocumentUri.ofLocalPath("$dir/renamed.txt")))

        notes.rename(this, "renamed.md") // a file the server does not handle is closed, not opened again
        // The .md name is not handled by this server, so after the rename neither the new URI nor
        // the previous one is managed.
        assertFalse(TextSync.isManaged(configuration, DocumentUri.of(notes)))
        assertFalse(TextSync.isManaged(configuration, DocumentUri.ofLocalPath("$dir/sub/renamed.txt")))
    }

    @Test
    fun `changes of files matching a registered watcher reach the server, others do not`() = standIn { host, _ ->
        waitUntil("the watcher's registration") { host.configuration().client.registrations.isNotEmpty() }
        // readme.md does not match the watcher's pattern, so it must not be reported.
        root().createChildData(this, "readme.md")
        root().createChildDirectory(this, "sub").createChildData(this, "deep.json") // *.json is relative to the folder
        val config = root().createChildData(this, "config.json")
        config.setBinaryContent("{}".toByteArray())
        config.delete(this)
        // Creating, changing and deleting config.json in the root each produce a watched event.
        waitShown("watched Created config.json", "watched Changed config.json", "watched Deleted config.json")
        // Neither the unmatched files nor the creation of the sub folder may produce an event.
        assertFalse(Notification.SHOWN.any { "readme.md" in it.content || "deep.json" in it.content || "watched Created sub" in it.content })
    }

    @Test
    fun `creating, deleting and renaming files sends the file operations and applies the will edits`() = standIn { _, notes ->
        val document = FileDocumentManager.getInstance().getDocument(notes)
        val created = root().createChildData(this, "new.txt")
        // The will edit is already in the document when the creation returns, so no wait is
        // needed.
        assertEquals("will create [new.txt]\nhello\n", document.text)
        root().createChildData(this, "skipped.md")
        created.delete(this)
        // Each will edit inserts at the start, so the latest operation's line comes first.
        assertEquals("will delete [new.txt]\nwill create [new.txt]\nhello\n", document.text)
        root().createChildData(this, "old.txt").rename(this, "new.txt")
        // The did notifications come after the operations and are awaited; old.txt is reported as
        // created and then renamed.
        waitShown("didCreate new.txt", "didDelete new.txt", "didCreate old.txt", "didRename old.txt -> new.txt")
        assertFalse(Notification.SHOWN.any { "skipped.md" in it.content })
    }

    @Test
    fun `renaming a module updates its imports through willRenameFiles`() {
        val host = TestProject(dir)
        val main = host.file("main.ts", "import { b } from \"./b\";\nconsole.log(b);\n")
        val b = host.file("b.ts", "export const b = 1;\n")
        host.register("ts", listOf(File("node_modules/.bin/typescript-language-server").absolutePath, "--stdio"), "typescript")
        val document = open(host, main)
        val configuration = host.configuration()
        // Only main.ts is opened; the module being renamed, b.ts, is not.
        waitUntil("main.ts opened") { TextSync.isManaged(configuration, DocumentUri.of(main)) }
        b.rename(this, "c.ts")
        // The import path is updated as soon as the rename returns, through the edit the server
        // returned for willRenameFiles.
        assertEquals("import { b } from \"./c\";\nconsole.log(b);\n", document.text)
        host.close()
    }

    @Test
    fun `adding a content root sends didChangeWorkspaceFolders`() = standIn { host, _ ->
        ProjectRootManager.getInstance(host.project).addContentRoot(root().createChildDirectory(this, "more"))
        // The new content root is reported among the added folders by its name.
        waitShown("folders added [more]")
    }
}
